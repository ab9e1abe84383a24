package speech;

public class RecognitionEngine {
}
