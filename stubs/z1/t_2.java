// Stand-in for the HTTP library's request error.
package z1;

public class t_2 extends Exception {
	public t_2(Throwable cause) {
		super(cause);
	}
}
