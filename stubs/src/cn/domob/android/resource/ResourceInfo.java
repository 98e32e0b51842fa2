// Stand-in for the Domob ad SDK's resource description.
package cn.domob.android.resource;

public class ResourceInfo {

	public String id;
	public String url;
	public String name;
	public String type;

	public ResourceInfo(String id, String url, String name, String type, String md5) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.type = type;
	}
}
