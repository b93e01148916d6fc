/*
 * Channel record passed between components as a Parcelable and stored by SqliteCollectionsDao. The
 * no-argument constructor leaves addState and resourceType at 0, which is why channels read from
 * the database count as subscribed.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/** A subscribable channel. resourceType 2 is a newspaper; addState 0 subscribed, 1 adding, 2 added. */
public class RssChannelInfo implements Parcelable {
	private String uuid;
	private String channel;
	private String url;
	private String cataId;
	private int addState;
	private int resourceType;

	public RssChannelInfo() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public int getAddState() {
		return addState;
	}

	public void setAddState(int addState) {
		this.addState = addState;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(channel);
		dest.writeString(url);
		dest.writeString(cataId);
		dest.writeInt(addState);
		dest.writeInt(resourceType);
	}

	public static final Parcelable.Creator<RssChannelInfo> CREATOR = new Parcelable.Creator<RssChannelInfo>() {
		public RssChannelInfo createFromParcel(Parcel in) {
			RssChannelInfo info = new RssChannelInfo();
			info.uuid = in.readString();
			info.channel = in.readString();
			info.url = in.readString();
			info.cataId = in.readString();
			info.addState = in.readInt();
			info.resourceType = in.readInt();
			return info;
		}

		// The framework uses this to build arrays when unparceling lists of channels.
		public RssChannelInfo[] newArray(int size) {
			return new RssChannelInfo[size];
		}
	};
}
