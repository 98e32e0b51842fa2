// Stand-in for the Domob ad SDK's resource manager: no resource is downloaded, so no callback is called.
package cn.domob.android.resource;

public class ResourceManager {

	public interface ResourceCallback {
		void onDownloadSuccess(ResourceInfo info);

		void onGroupDownloadSuccess(ResourceInfo info);

		void onProcessError(ResourceInfo info);

		void onSpaceNotEnough(ResourceInfo info);

		void onNoSdCard(ResourceInfo info);

		void onConnectionError(ResourceInfo info);

		void onCachedResourceNotExist(String resourceId, String url);
	}

	public static void registerCallback(Class<?> owner, ResourceCallback callback) {
	}
}
