// Stand-in for the Domob points SDK's error info.
package cn.domob.b;

public class u {

	private final String message;

	public u(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
