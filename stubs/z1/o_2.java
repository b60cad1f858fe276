// Stand-in for the HTTP library's response listeners.
package z1;

public class o_2 {
	public interface b_2<T> {
		void a(T response);
	}

	public interface a_2 {
		void a(t_2 error);
	}
}
