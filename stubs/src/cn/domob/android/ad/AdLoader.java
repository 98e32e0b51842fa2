// Stand-in for the Domob ad SDK's ad loader type.
package cn.domob.android.ad;

public interface AdLoader {
}
