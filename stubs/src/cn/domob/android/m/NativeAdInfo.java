// Stand-in for the Domob native ad's data.
package cn.domob.android.m;

public class c {

	public static class Image {
		public String a;
	}

	public Image a;
	public Image b;
	public String c;
	public String e;
	public String f;
	public int h;
	public int i;
}
