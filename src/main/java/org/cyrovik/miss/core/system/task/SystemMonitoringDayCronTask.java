/*
 * Takes one snapshot of host and JVM figures and writes it as a day-level status row, plus one
 * disk row for each entry of the disk map. Each run reads CPU, memory, JVM heap and non-heap usage
 * and optional network counters. It parses the numeric strings into Number values and passes the
 * status map to StatsSystemStatusLogDayService, then sends each disk map to
 * StatsSystemDiskLogDayService. The network field carries the previous run's counters between
 * calls, so the rx/tx written are the change since the last run on this instance.
 */
package org.cyrovik.miss.core.system.task;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.cyrovik.miss.core.scheduler.AbstractSchedulerTask;
import org.cyrovik.miss.core.system.CpuInfo;
import org.cyrovik.miss.core.system.Df;
import org.cyrovik.miss.core.system.Free;
import org.cyrovik.miss.core.system.NetInfo;
import org.cyrovik.miss.core.system.service.StatsSystemDiskLogDayService;
import org.cyrovik.miss.core.system.service.StatsSystemStatusLogDayService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SystemMonitoringDayCronTask extends AbstractSchedulerTask {

	/**
	 * Must supply serverId; monitoring.network.interface is optional and, when present, turns on
	 * the network figures.
	 */
	@Resource(name="serverProps")
	private Properties serverProps;
	
	@Autowired
	private StatsSystemStatusLogDayService statsSystemStatusLogDayService;
	
	@Autowired
	private StatsSystemDiskLogDayService statsSystemDiskLogDayService;
	
	
	/**
	 * Baseline counters from the previous run, keyed rx and tx. Both start at "0", so the first
	 * run stores the raw counter values unchanged.
	 */
	private Map<String, String> network = null;
	
	public SystemMonitoringDayCronTask(){
		network = new HashMap<String, String>();
		network.put("rx", "0");
		network.put("tx", "0");
	}

	@Override
	protected void execute() throws IOException {
		
		String serverId = this.serverProps.getProperty("serverId");
		
		CpuInfo ci = new CpuInfo();
		Free mem = new Free();
		Df df = new Df();
		NetInfo ni = new NetInfo();
		
		
		
		MemoryMXBean membean = ManagementFactory.getMemoryMXBean();
		// getInit and getMax return -1 when the JVM defines no value, and that -1 is stored as is.
		MemoryUsage heap = membean.getHeapMemoryUsage();
		MemoryUsage nonheap = membean.getNonHeapMemoryUsage();

		
		Map<String, String> mMem = mem.getMapValue();
		Map<String, Map<String, String>> mDisks = df.getMapValues();
		
		String sCpu = ci.getValue();
		String sMemTotal = mMem.get("total");
		String sMemFree  = mMem.get("free");
		String sMemUsed  = mMem.get("used");
		
		String sHeapUsed = heap.getUsed() + "";
		String sHeapMax = heap.getMax() + "";
		String sHeapInit = heap.getInit() + "";
		
		String sNonHeapUsed = nonheap.getUsed() + "";
		String sNonHeapMax = nonheap.getMax() + "";
		String sNonHeapInit = nonheap.getInit() + "";
		
		// network 정보는 누적값이므로 일단 0으로 설정
		String sNetworkRx = "0";
		String sNetworkTx = "0";
		// Without the interface property, or when no map comes back for it, rx and tx stay "0" and
		// the baseline is left untouched.
		if(this.serverProps.containsKey("monitoring.network.interface")){
			String interfaceName = this.serverProps.getProperty("monitoring.network.interface");
			Map<String, String> mNetwork = ni.getMapValue(interfaceName);
			if(mNetwork != null) {
				 sNetworkRx = mNetwork.get("rx");
				 sNetworkTx = mNetwork.get("tx");
				
			
				// 이전 실행 시의 누적값을 가져온다.
				String _networkRx = this.network.get("rx");
				// Example: a stored rx of 1000 and a current counter of 1500 give 500 for this
				// run; the current map then becomes the baseline for the next run.
				String _networkTx = this.network.get("tx");
				
				// 실제값 계산하기
				sNetworkRx = Long.parseLong(sNetworkRx) - Long.parseLong(_networkRx) + "";
				sNetworkTx = Long.parseLong(sNetworkTx) - Long.parseLong(_networkTx) + "";
				
				// 현재값으로 저장하기
				this.network = mNetwork;
			}
		}
		
		
		
		Map<String, Object> mParam = new HashMap<String, Object>();
		// parse reads numbers in the default locale's format and throws ParseException when a
		// string does not begin with a number.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		
		// Formats the current time as ten digits, yyyyMMddHH. StringUtils.left keeps the eight
		// date digits, and appending "00" makes every run on the same calendar day share one
		// statDateHour.
		String stdDate = new SimpleDateFormat("yyyyMMddHH").format(System.currentTimeMillis());
		String statDate = StringUtils.left(stdDate, 8);
		
		try {
			mParam.put("serverId", serverId);
			mParam.put("statDateHour", statDate+"00");
			mParam.put("statPeriodType", "1"); // 1 == Day
			mParam.put("cpuUsage", nf.parse(sCpu));
			mParam.put("memTotal", nf.parse(sMemTotal));
			mParam.put("memUsed", nf.parse(sMemUsed));
			mParam.put("memFree", nf.parse(sMemFree));
			mParam.put("memVmHeapMax", nf.parse(sHeapMax));
			mParam.put("memVmHeapUsed", nf.parse(sHeapUsed));
			mParam.put("memVmHeapInit", nf.parse(sHeapInit));
			mParam.put("memVmNonHeapUsed", nf.parse(sNonHeapUsed));
			mParam.put("memVmNonHeapMax", nf.parse(sNonHeapMax));
			mParam.put("memVmNonHeapInit", nf.parse(sNonHeapInit));
			// Network deltas go in as strings, unlike the parsed Number values above.
			mParam.put("nwRx", sNetworkRx);
			mParam.put("nwTx", sNetworkTx);
		} catch (ParseException e) {
			// A failed parse aborts the run before any row is written.
			throw new IOException(e);
		}
		
		this.statsSystemStatusLogDayService.addSystemStatusDaysData(mParam);
		
		
		Map<String, Object> mDiskParam = null;
		// One row per key of mDisks: the key becomes diskName, and avail, used and total are
		// passed as raw strings, unparsed.
		for(Iterator<String> it= mDisks.keySet().iterator(); it.hasNext(); ){
			String sKey = it.next();
			Map<String, String> m = mDisks.get(sKey);
			
			// A fresh map for each entry keeps values from one disk out of the next.
			mDiskParam = new HashMap<String, Object>();
			
			mDiskParam.put("serverId", serverId);
			mDiskParam.put("statDateHour", statDate+"00");
			mDiskParam.put("statPeriodType", "1"); // 1 == Day
			
			mDiskParam.put("diskName", sKey);
			mDiskParam.put("avail", m.get("avail"));
			mDiskParam.put("used", m.get("used"));
			mDiskParam.put("total", m.get("total"));
			
			this.statsSystemDiskLogDayService.addSystemDiskDaysData(mDiskParam);
		}
		
	}

}
