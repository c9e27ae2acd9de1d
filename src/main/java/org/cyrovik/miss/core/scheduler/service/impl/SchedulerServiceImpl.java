/*
 * Backs the scheduler admin screens: it reads and writes scheduler rows through SchedulerMapper,
 * turns each row's cron expression into readable Korean text and builds cron expressions from form
 * fields. After a successful insert, update or delete it mirrors the row into the in-memory
 * scheduledTasks map, if that repository bean exists. initialize, run by Spring through
 * @PostConstruct, must come first to pick up the optional serverProps, scheduledTaskRepository and
 * schedulableTaskRepository beans. Immediate runs are handed to the optional ServerSyncService.
 */
package org.cyrovik.miss.core.scheduler.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.cyrovik.miss.core.context.ApplicationContextSupport;
import org.cyrovik.miss.core.remote.server.service.ServerSyncService;
import org.cyrovik.miss.core.scheduler.AbstractSchedulerTask;
import org.cyrovik.miss.core.scheduler.SchedulableTask;
import org.cyrovik.miss.core.scheduler.ScheduledTask;
import org.cyrovik.miss.core.scheduler.service.SchedulerLogMapper;
import org.cyrovik.miss.core.scheduler.service.SchedulerMapper;
import org.cyrovik.miss.core.scheduler.service.SchedulerService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("schedulerService")
public class SchedulerServiceImpl extends EgovAbstractServiceImpl implements SchedulerService {
    
       // Mapper는 Service 에서 가져와서 사용(DB 처리는 여기에 위치시킴)
    @Autowired
    private SchedulerMapper schedulerMapper;
    
    /**
     * Used only by removeScheduler, to delete a scheduler's logs after its row is gone.
     */
    @Autowired
    private SchedulerLogMapper schedulerLogMapper;
      
	/**
	 * Stays null when no such bean exists, and immediatelyStartScheduler then returns false.
	 */
	@Autowired(required = false)
	private ServerSyncService serverSyncService;
    
    /**
     * Its serverId property is the key under which this server's schedulable tasks are stored.
     */
    private Properties serverProps;
    private Map<Integer, ScheduledTask> scheduledTasks;							// 현재 등록된 스케줄러 목록
    private Map<String, List<SchedulableTask>> schedulableTasks;		// 서버별 등록 가능한 스케줄러 목록(key=serverId)

    /**
     * Each bean is looked up only if it exists, so any of the three fields can stay null.
     */
    @PostConstruct
    public void initialize() {
        if (ApplicationContextSupport.containsBean("serverProps")) {
            serverProps = ApplicationContextSupport.getBean("serverProps", Properties.class);
        }
		if (ApplicationContextSupport.containsBean("scheduledTaskRepository")) {
			this.scheduledTasks = ApplicationContextSupport.getBean("scheduledTaskRepository", Map.class);
		}
        if (ApplicationContextSupport.containsBean("schedulableTaskRepository")) {
            
            this.schedulableTasks = ApplicationContextSupport.getBean("schedulableTaskRepository", Map.class);
            
            // Without serverProps there is no key, so the repository is left untouched; with it,
            // clearing first means the map ends holding at most this server's list.
            if (serverProps != null) {
                String serverId = serverProps.getProperty("serverId");
                
                // 스케줄링 가능한 작업 목록 초기화
                this.schedulableTasks.clear();
                
                // 등록할 앱의 배치 작업 가져오기
                List<SchedulableTask> taskClassNames = loadSchedulableTasks();
                // An empty list is not stored, and getSchedulableTasks then falls back to an empty
                // list.
                if (!taskClassNames.isEmpty()) {
                	// 배치작업 정보 저장(서버ID 별로)
                    this.schedulableTasks.put(serverId, taskClassNames);
                }
            }
        }
    }
    
    /**
     * Builds one entry per AbstractSchedulerTask bean, pairing the bean name with the runtime
     * class name of the bean instance.
     */
    public List<SchedulableTask> loadSchedulableTasks() {
        List<SchedulableTask> tasks = new ArrayList<>();
        Map<String, AbstractSchedulerTask> taskBeans = ApplicationContextSupport.getBeansOfType(AbstractSchedulerTask.class);
        for (String beanName : taskBeans.keySet()) {
            SchedulableTask task = new SchedulableTask(beanName, taskBeans.get(beanName).getClass().getName());
            tasks.add(task);
        }
        return tasks;
    }
    
    public List<SchedulableTask> getSchedulableTasks(String serverId) {
        List<SchedulableTask> tasks = schedulableTasks.get(serverId);
        if (tasks == null) {
            return new ArrayList<>();
        }
        // Returns a copy, so callers cannot change the list held in the shared repository.
        return new ArrayList<>(tasks);
    }
    
    @Override
	public List getTaskClassList() {
		List list = new ArrayList();
        Map mTask = ApplicationContextSupport.getBeansOfType(AbstractSchedulerTask.class);
        if (mTask != null) {
            Iterator<String> mKeys = mTask.keySet().iterator();
            while (mKeys.hasNext()) {
                String sKey = mKeys.next();
                Map m = new HashMap();
                m.put("beanId", sKey);
                // getCanonicalName writes nested classes with a dot, whereas loadSchedulableTasks
                // uses getName, which writes them with a dollar sign.
                m.put("beanTaskName", mTask.get(sKey).getClass().getCanonicalName());
				list.add(m);
			}
		}
        
        return list;
	}
    
    
    @Override
	public List getSchedulerList(Map param) {
    	
    	List list = schedulerMapper.getSchedulerList(param);
		
		 // Adds EXEC_SCHEDULE to each row map in place, so the returned list is the mapper's own
		 // list.
		 for(int ii=0; ii < list.size() ;ii++ )
		  {
			 Map map = (Map) list.get(ii);		// 스케줄러 샛팅 정보 받아오기
			 
			 // 크론표현식 변환
			 String expression = (String) map.get("EXPRESSION");
			 String exec_schedule = convertStirngCron(expression);
			 
			 //실행 스케줄
			 map.put("EXEC_SCHEDULE", exec_schedule );
		  }
		return list;
	}
    
    
    @Override
	public int getSchedulerListCount(Map param) {
    	return schedulerMapper.getSchedulerListCount(param);
	}
    

    @Override
	public List getSchedulerList() {
		return schedulerMapper.getSchedulerAllList();
	}
    
    
    @Override
	public Map getSchedulerDetail(Map param) {
    	
    	Map schedulerDetail = schedulerMapper.getSchedulerDetail(param);
    	
    	 // 크론표현식 나눠서 담기
		 String expression = (String) schedulerDetail.get("EXPRESSION");
		 // Padding to seven slots fills missing fields with null; for example, "0 0 3 * * ?" has
		 // six fields and yields a null year instead of an out-of-bounds error.
		 String[] expression_arr = Arrays.copyOf(expression.split(" "), 7);
		 
		 if( expression_arr != null ) {
			 
			 schedulerDetail.put("second", expression_arr[0]);
			 schedulerDetail.put("minute", expression_arr[1]);
			 schedulerDetail.put("hour", expression_arr[2]);
			 schedulerDetail.put("day", expression_arr[3]);
			 schedulerDetail.put("month", expression_arr[4]);
			 schedulerDetail.put("dayofweek", expression_arr[5]);
			 schedulerDetail.put("year", expression_arr[6]);
		 }
		
		 // 실행 스케줄 담기
		 String exec_schedule = convertStirngCron(expression);
		 schedulerDetail.put("EXEC_SCHEDULE", exec_schedule);
                 
		return schedulerDetail;
	}
    

    @Override
	public boolean addScheduler(Map param) {
		// The cron string is built from the form fields and stored under "expression" in the same
		// map, which then goes to the insert.
		String expression = convertCronStirng(param);
		
    	// 스케줄 등록 정보 
    	param.put("expression", expression );								// 크론키 문자
    	
		// Zero inserted rows means failure, and the in-memory map is not touched.
		if (schedulerMapper.addScheduler(param) == 0) {
			return false;
		}
		
        if (scheduledTasks != null) {
            // Rereads the row with the same param map, so the cached task holds what the database
            // now stores.
            ScheduledTask task = new ScheduledTask(schedulerMapper.getSchedulerDetail(param));
            scheduledTasks.put(task.getSchedulerIdx(), task);
        }
        
		return true;
	}
    
    
    @Override
	public boolean modifyScheduler(Map<String, String> param) {
    	String expression = convertCronStirng(param);
    	
    	// 스케줄 수정 정보
    	param.put("expression", expression );								// 크론키 문자
    	
		if (schedulerMapper.modifyScheduler(param) == 0) {
			return false;
		}
		
        if (scheduledTasks != null) {
            // put replaces any cached task with the same schedulerIdx.
            ScheduledTask task = new ScheduledTask(schedulerMapper.getSchedulerDetail(param));
            scheduledTasks.put(task.getSchedulerIdx(), task);
        }
        
		return true;
	}
    

    /**
     * Reads the row before deleting it, because its SERVER_ID cannot be read afterwards; copying
     * it under "serverId" gives the map the key name the other callers also use.
     */
    @Override
	public boolean removeScheduler(Map param) {
    	
    	 // 스케줄러에 해당 소속 서버 가져오기
    	Map<String, String> mSchInfo = schedulerMapper.getSchedulerDetail(param);
         mSchInfo.put("serverId", mSchInfo.get("SERVER_ID"));		// 서버 아이디
    	
    	
		// If no row is deleted, the logs and the in-memory entry are kept.
		if (schedulerMapper.removeScheduler(param) == 0) {
			return false;
		}
		
		 // 로그 삭제
		schedulerLogMapper.removeSchedulerLog(param);
		
		
		// 등록된 스케줄러 목록에서 제거
		if (scheduledTasks != null) {
            // A ScheduledTask is built from the detail read earlier, only to get its schedulerIdx
            // for removal.
            ScheduledTask task = new ScheduledTask(mSchInfo);
            scheduledTasks.remove(task.getSchedulerIdx());
        }
        
		return true;
	}

    
    @Override
	public boolean removeMultiScheduler(Map param) {
		int resultCount = 0;
		
		// 체크 박스 개수 
		String delList = (String)param.get("delList");
		// delList is a comma-separated id list; for example, "3,7" leads to two removeScheduler
		// calls.
		String[] delArray = delList.split(",");
		
		for (int i = 0; i < delArray.length; i++) {

			// Reuses the caller's map, so after the loop its schedulerIdx holds the last id.
			param.put("schedulerIdx", delArray[i]);
		    resultCount += removeScheduler(param) ? 1 : 0;
		}
		// True if at least one of the ids was removed.
		return resultCount > 0;
	}
    
    
    
	// 즉시 실행
    @Override
	public boolean immediatelyStartScheduler(Map param) {
		boolean bRtn = false;
		
		// 스케줄러에 해당 소속 서버 가져오기
		Map<String, String> mSchInfo = schedulerMapper.getSchedulerDetail(param);
        mSchInfo.put("serverId", mSchInfo.get("SERVER_ID"));		// 서버 아이디
        // Reads the row first for its server, so the sync service can route the run to that
        // server.
        if (serverSyncService != null) {
            bRtn = serverSyncService.executeScheduledTask(new ScheduledTask(mSchInfo));
        }
        
		 return bRtn;
	}
    
    
    // 서버 리스트 
    @Override
	public List getServerList(Map param) {
		return schedulerMapper.getServerList(param);
    }
    
    /**
     * 크론문자열을 화면에 맞게(한글로 변경)
     * 
     * @return String
     */
    @Override
	public String convertStirngCron(String expression) {
    	
		 // 크론표현식 나눠서 담기
		 String[] expression_arr = expression.split(" ");
		 
		
		 // 실행 스케줄 담기
		 String[] exec_schedule_arr = new String[7];
		 String exec_schedule = "";
		 
		 if( expression_arr != null ) {
			 for(int j = 0; j < expression_arr.length; j++) {
				 // Skips "?" and "*" fields, so only fixed values appear in the text.
				 if(!"?".equals(expression_arr[j]) && !"*".equals(expression_arr[j])  && expression_arr[j] != null) {
					 // Fields are stored in reverse order, so year comes first and second comes
					 // last. For example, "0 30 2 * * ? *" gives "2시 30분 0초 " with a trailing
					 // space.
					 if(j == 0)
						 exec_schedule_arr[6] = expression_arr[j] + "초 "; 
					 else if(j == 1)
						 exec_schedule_arr[5] = expression_arr[j] + "분 ";
					 else if(j == 2)
						 exec_schedule_arr[4] = expression_arr[j] + "시 ";
					 else if(j == 3) {
						 // A day of "L" is shown as 마지막 (last).
						 if("L".equals(expression_arr[j])) {
							 expression_arr[j] ="마지막";
						 }
						 exec_schedule_arr[2] = expression_arr[j] + "일 ";
					 }else if(j == 4)
						 exec_schedule_arr[1] = expression_arr[j] + "월 ";
					 else if(j == 5) {
						 String dayofweek ="";
						 // Values 1 to 6 map to Sunday through Friday; any other value falls
						 // through to 토 (Saturday).
						 if("1".equals(expression_arr[j]))
							 dayofweek = "일";
						 else if("2".equals(expression_arr[j]))
							 dayofweek = "월";
						 else if("3".equals(expression_arr[j]))
							 dayofweek = "화";
						 else if("4".equals(expression_arr[j]))
							 dayofweek = "수";
						 else if("5".equals(expression_arr[j]))
							 dayofweek = "목";
						 else if("6".equals(expression_arr[j]))
							 dayofweek = "금";
						 else 
							 dayofweek = "토";
						 
						 exec_schedule_arr[3] = dayofweek + "요일 ";
					 }
					 else if(j == 6)
						 exec_schedule_arr[0] = expression_arr[j] + "년 ";
				 }
			 }
			 
			 // Unfilled slots stay null and are skipped, so an expression of only "*" and "?"
			 // yields an empty string.
			 for(int j = 0; j < exec_schedule_arr.length; j++) {
				 if(exec_schedule_arr[j] != null) {
					 exec_schedule += exec_schedule_arr[j];
				 }
			 }
		 }
		 
		 return exec_schedule;
    }
    
    
    /**
     * 화면에 받아온 내용을 크론문자열로 변환
     * 
     * @return String
     */
    @Override
	public String convertCronStirng(Map<String, String> param) {
    	
    	// A missing or non-numeric period throws NumberFormatException.
    	int period = Integer.parseInt(param.get("period"));
    	
    	String second = param.get("second");
    	String minute= param.get("minute");
    	String hour= param.get("hour");
    	String day = param.get("day");
    	String month= param.get("month");
    	String dayofweek = param.get("dayofweek");
    	String year = param.get("year");
    	String date = param.get("date");
    	
    	 // 1:매시간, 2:매일, 3:매주, 4:매월, 5:매년, 0:특정일(일회성)
    	
         if(period == 0) {
        	dayofweek = "?";
        	// The date is expected as year-month-day joined by dashes; with fewer than three
        	// parts, reading the day throws ArrayIndexOutOfBoundsException.
        	String[] date_arr = date.split("-");
        	
        	if( date_arr != null ) {
        		// Starts at index 1, so only month and day lose leading zeros; a month of "03"
        		// becomes "3", and the year is kept as written.
        		for(int i=1; i<date_arr.length; i++){
        			date_arr[i] = Integer.toString(Integer.parseInt(date_arr[i]));
        	    }
        		
        		year = date_arr[0];
    			month = date_arr[1];
    			day = date_arr[2];
        	}
         }
         else if(period == 1) {
        	// Hourly uses only second and minute from the form; for example, second 0 and minute
        	// 15 give "0 15 * * * ? *".
        	hour = "*";
        	day = "*";
        	month = "*";
        	dayofweek = "?";
        	year = "*";
         }
         else if(period == 2) {
     		day = "*";
     		month = "*";
     		dayofweek = "?";
     		year = "*";
         }
         else if(period == 3) {
     		// Weekly is the only period that keeps dayofweek from the form, so day-of-month
     		// becomes "?", because Quartz requires one of the two to be "?".
     		day = "?";
     		month = "*";
     		year = "*";
         }
         else if(period == 4) {
         	month = "*";
         	dayofweek = "?";
         	year = "*";
         }
         else if(period == 5) {
         	dayofweek = "?";
         	year = "*";
         }
         else {
        	 // An unknown period yields an empty expression, and the mapper still receives that
        	 // string.
        	 return "";
         }
         
         // Seven fields are joined in Quartz order: second, minute, hour, day, month, weekday,
         // year.
         String expression = second+" "+minute+" "+hour+" "+day+" "+month+" "+dayofweek+" "+year;
		
         return expression;
    }


	/**
	 * Returns the unfiltered list of every scheduler row, with no EXEC_SCHEDULE added.
	 */
	@Override
	public List<Map<String, Object>> getSchedulersInfo() {
		return getSchedulerList();
	}

}
