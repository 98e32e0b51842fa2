// Stand-in for the Domob ad SDK's ad request and stat event builder: with no ad network, events are dropped, so the builder keeps nothing.
package cn.domob.android.stat.event;

public class AdRequest {

	public static class Request {
	}

	public static class EventBuilder {
		public void setType(int type) {
		}

		public void setEvent(String name) {
		}

		public void setValue(String value) {
		}

		public void setPublisherId(String publisherId) {
		}

		public void setSlotId(String slotId) {
		}

		public void setAdId(String adId) {
		}

		public void setUrl(String url) {
		}

		public void setReportData(String reportData) {
		}

		public void setResourceUrl(String resourceUrl) {
		}

		public void setResourceId(String resourceId) {
		}

		public void setResourceName(String resourceName) {
		}

		public void setResourceType(String resourceType) {
		}
	}

	public EventBuilder createEvent() {
		return new EventBuilder();
	}
}
