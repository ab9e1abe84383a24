// Stand-in for Google Mobile Ads (not available here): the full-screen ad load callback under its
// minified name: j = loaded, i = failed.
package t3;

public abstract class a {
    public abstract void j(Object ad);

    public abstract void i(r3.j_2 error);
}
