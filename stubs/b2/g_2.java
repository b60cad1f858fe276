// Stand-in for the ad library's ad request and its builder.
package b2;

public class g_2 {
	public static class a_2 {
		public g_2 g() {
			return new g_2();
		}
	}
}
