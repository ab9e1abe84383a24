// Stand-in for Google Mobile Ads (not available here): AdRequest.Builder under its minified name;
// the request carries no targeting.
package y6;

public class c_2 {
    public c_2(int kind) {
    }
}
