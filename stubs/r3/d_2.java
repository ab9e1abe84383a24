// Stand-in for Google Mobile Ads (not available here): AdRequest under its minified name. With no
// ad server, a rewarded ad loaded with it grants the fixed amount rewardAmount.
package r3;

public class d_2 {
    public final int rewardAmount = 10;

    public d_2(y6.c_2 builder) {
    }
}
