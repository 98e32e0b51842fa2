// Stand-in for the Domob ad SDK's device description sent with a settings request.
package cn.domob.android.settings.remote;

public class DeviceInfo {

	String macAddress;
	String imei;
	String androidId;
	String imsi;
	String placementId;
	String appKey;
	String sdkVersion;
	String apiVersion;
	String protocolVersion;

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}
}
