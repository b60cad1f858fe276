// Stand-in for the HTTP library's string request: what to get and whom to tell.
package a2;

import z1.o_2;

public class k_2 {
	final String url;
	final o_2.b_2<String> listener;
	final o_2.a_2 errorListener;

	public k_2(String url, o_2.b_2<String> listener, o_2.a_2 errorListener) {
		this.url = url;
		this.listener = listener;
		this.errorListener = errorListener;
	}
}
