// Stand-in for Google Mobile Ads (not available here): the video controller's remote video under
// its minified name.
package w3;

public class x1_2 {
}
