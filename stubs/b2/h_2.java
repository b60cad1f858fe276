// Stand-in for the ad library's banner sizes.
package b2;

public class h_2 {
	public static final h_2 i = new h_2();
}
