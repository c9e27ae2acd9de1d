/*
 * Holds one row of per-service processing statistics: the source and target aggregation levels,
 * the date range, the identifying server, service group, service, interface, channel and response
 * code, and the success and failure counts with an average time. StatsType gives each level a
 * numeric code, and the StatsTypeCode accessors convert between that code and the enum so the type
 * can be read or written as a plain string. getSuccessRate derives a ratio from the two counters
 * rather than storing one.
 */
package org.cyrovik.miss.core.stats;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 서비스별 처리 통계 Bean
 */
public class ServiceStats {

	/** 원본 통계 타입 */
	private StatsType sourceStatsType;

	/** 적재할 통계 타입 */
	private StatsType targetStatsType;

	/** 시작 통계 일시 */
	private Date fromStatsDate;

	/** 종료 통계 일시 */
	private Date toStatsDate;

	/** 시간 필드 이름 */
	private String timeFieldName;

	/** 시간 간격 */
	private int timeInterval;

	/** 시간 단위 크기 */
	private double timeUnitSize;

	/** 서버 아이디 */
	private String serverId;

	/** 서비스그룹 아이디 */
	private String serviceGroupId;

	/** 서비스 아이디 */
	private String serviceId;
	
	/** 인터페이스 아이디 */
	private String interfaceId;

	/** 채널 아이디 */
	private String channelId;

	/** 응답코드 */
	private String responseCode;

	/** 서비스 처리 성공 횟수 */
	private long successCount;

	/** 서비스 처리 실패 횟수 */
	private long failCount;

	/** 예상 처리 시간(소요되는 평균 시간) */
	private long estimatedTime;

	public StatsType getSourceStatsType() {
		return sourceStatsType;
	}

	public void setSourceStatsType(StatsType sourceStatsType) {
		this.sourceStatsType = sourceStatsType;
	}

	/**
	 * Returns the code from StatsType.toString, for example "001" for FIVE_MINUTELY, or null when
	 * no type is set.
	 */
	public String getSourceStatsTypeCode() {
		if (sourceStatsType == null) {
			return null;
		}

		return sourceStatsType.toString();
	}

	/**
	 * Looks up the code through StatsType.valueOf, so "002" sets HOURLY; a code missing from the
	 * map, null included, sets the type to null instead of throwing.
	 */
	public void setSourceStatsTypeCode(String sourceStatsTypeCode) {
		this.sourceStatsType = StatsType.valueOf(StatsType.class, sourceStatsTypeCode);
	}

	public StatsType getTargetStatsType() {
		return targetStatsType;
	}

	public void setTargetStatsType(StatsType targetStatsType) {
		this.targetStatsType = targetStatsType;
	}

	public String getTargetStatsTypeCode() {
		if (targetStatsType == null) {
			return null;
		}

		return targetStatsType.toString();
	}

	/**
	 * Same code lookup as setSourceStatsTypeCode, with the same null result for an unknown code.
	 */
	public void setTargetStatsTypeCode(String targetStatsTypeCode) {
		this.targetStatsType = StatsType.valueOf(StatsType.class, targetStatsTypeCode);
	}

    public Date getFromStatsDate() {
        return fromStatsDate;
    }

    public void setFromStatsDate(Date fromStatsDate) {
        this.fromStatsDate = fromStatsDate;
    }

    public Date getToStatsDate() {
        return toStatsDate;
    }

    public void setToStatsDate(Date toStatsDate) {
        this.toStatsDate = toStatsDate;
    }

	public String getTimeFieldName() {
		return timeFieldName;
	}

	public void setTimeFieldName(String timeFieldName) {
		this.timeFieldName = timeFieldName;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public double getTimeUnitSize() {
		return timeUnitSize;
	}

	public void setTimeUnitSize(double timeUnitSize) {
		this.timeUnitSize = timeUnitSize;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServiceGroupId() {
        return serviceGroupId;
    }

    public void setServiceGroupId(String serviceGroupId) {
        this.serviceGroupId = serviceGroupId;
    }

    public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(String interfaceId) {
		this.interfaceId = interfaceId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}


	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public long getSuccessCount() {
		return successCount;
	}

	public void setSuccessCount(long successCount) {
		this.successCount = successCount;
	}

	public long getFailCount() {
		return failCount;
	}

	public void setFailCount(long failCount) {
		this.failCount = failCount;
	}

	/**
	 * Divides as a double so integer division cannot truncate: 3 successes and 1 failure give 3 /
	 * 4 = 0.75. With no recorded calls it returns 0 instead of the NaN that 0.0 / 0 would give.
	 */
	public double getSuccessRate() {
		long totalCount = successCount + failCount;

		if (totalCount == 0) {
			return 0;
		} else {
			return ((double) successCount / totalCount);
		}
	}

	public long getEstimatedTime() {
		return estimatedTime;
	}

	public void setEstimatedTime(long estimatedTime) {
		this.estimatedTime = estimatedTime;
	}

	/**
	 * 통계 수집 타입
	 */
	public enum StatsType {

		/** 5분 간격 */
		FIVE_MINUTELY("001"),

		/** 1시간 간격 */
		HOURLY("002"),

		/** 1일 간격 */
		DAILY("003"),

		/** 1개월 간격 */
		MONTHLY("004");

		/**
		 * Maps each code to its constant for the lookup in valueOf. It is filled in the static
		 * block below, which in an enum runs only after all constants exist, so values() already
		 * returns all four.
		 */
		private static final Map<String, StatsType> values = new HashMap<String, StatsType>();

		static {
			for (StatsType value : StatsType.values()) {
				values.put(value.toString(), value);
			}
		}

		/**
		 * Holds the code, such as "003", not the constant's Java name; toString returns it, so
		 * printing a StatsType, including in ServiceStats.toString, shows the code.
		 */
		private String name;

		private StatsType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Looks up by code, not by constant name: it reads the map and ignores enumType, so "004"
		 * gives MONTHLY while "MONTHLY" gives null. This class always passes StatsType.class, so
		 * the unchecked cast yields a StatsType.
		 */
		public static <T extends Enum<T>> T valueOf(Class<T> enumType, String name) {
			@SuppressWarnings("unchecked")
			T value = (T) values.get(name);
			return value;
		}

	}

	@Override
	public String toString() {
		return "ServiceStats [sourceStatsType=" + sourceStatsType + ", targetStatsType=" + targetStatsType
				+ ", fromStatsDate=" + fromStatsDate + ", toStatsDate=" + toStatsDate + ", timeFieldName=" + timeFieldName
				+ ", timeInterval=" + timeInterval + ", timeUnitSize=" + timeUnitSize + ", serverId=" + serverId
				+ ", serviceId=" + serviceId + ", interfaceId=" + interfaceId + ", channelId=" + channelId
				+ ", responseCode=" + responseCode + ", successCount=" + successCount
				+ ", failCount=" + failCount + ", estimatedTime=" + estimatedTime + "]";
	}

}
