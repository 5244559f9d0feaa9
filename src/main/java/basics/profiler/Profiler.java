/*
 * Keeps a process-wide table of named timers, each a TimeInfo that holds accumulated runtime, an
 * operation counter, a target size and peak memory. The static methods all work on one singleton's
 * synchronized map keyed by id, and ids found in NoWatch are skipped or, in start(id, limit),
 * rejected with a Failure. Building the singleton launches a daemon watchdog thread. On every pass
 * it samples memory for running timers and alerts once per TimeInfo whose running time passes its
 * limit, and on every second pass it prints a text report or hands a table to state listeners.
 * Reports briefly stop and restart running timers so that runtime includes the open period.
 */
package basics.profiler;

import basics.unexpected.Failure;
import basics.utl.Empty;
import basics.utl.FormatterUtl;
import basics.utl.NumUtl;
import basics.utl.SUtl;
import basics.utl.SysUtl;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * List-wide character of timers: count of timers, uptime, memory usage
 */
public class Profiler {
 	/**
 	 * Column identifiers for reportAsTable and the column loop in toString; their order must match
 	 * the Object[] built for each row: id, estimated remaining time, total runtime, operation
 	 * count, time per operation, increase, peak memory.
 	 */
 	public static final String COLDEF[] = new String[] {
			"id", "estT", "toT", "O", "OT" , "dif", "Xmb"
	};	
	
	/**
	 * Created when the class loads, and its constructor starts the watchdog, so the first static
	 * call of any kind also starts the thread.
	 */
	private final static Profiler singleton = new Profiler();
	
	private Vector<InspectAlertListener> alertListeners = new Vector<InspectAlertListener>();
	private Vector<InspectReportListener> stateListeners = new Vector<InspectReportListener>();
	private long initialtime=0;
	static Thread watchdog=null;
	static boolean on = true;
	/**
	 * The watchdog counter starts at 0, so reports run on passes 0, 2, 4 and so on, which is every
	 * 3000 ms with the default sleep of 1500 ms.
	 */
	final static long REPORTEVERY=2; // how often to call the state listener callback
	final static long INITIALSLEEPTIME=1500;
	static long sleeptime = INITIALSLEEPTIME;
	/**
	 * Stopped timers whose runtime is below this many ms are left out of tables and text reports;
	 * running timers are always listed.
	 */
	public static long RUNTIME_REPORTING_THRESHOLD=10;
	static long counter=0;
	private Map<String, TimeInfo> map=null;

	private Profiler () { 
		initialtime = System.currentTimeMillis();
		// Single get and put calls are synchronized, but any iteration must hold the map's own
		// lock.
		map = Collections.synchronizedMap(new HashMap<String,TimeInfo>());
		this.start();
	}
	
	public static void addAlertListener(InspectAlertListener listener) {
		singleton.alertListeners.add(listener);
	}

	public static void addStateListener(InspectReportListener listener) {
		singleton.stateListeners.add(listener);
	}

	/**
	 *
	 * @return time elapsed from the Profiler's launch in "(##\.##/m|h)"
	 */
	public static String uptime() {
		// Units step up at each boundary. For example, 90000 ms becomes 90 s, then 1.5, shown as
		// minutes; 5400000 ms becomes 90 minutes, then 1.5 hours.
		long time = System.currentTimeMillis()-singleton.initialtime;
		if (time<1000) return time+"ms";
		time = time/1000;
		if (time<60) return time+"s";
		double d = time/60.0;
		if (d<60) return NumUtl.round(d, 2)+"m";
		d=d/60;
		return NumUtl.round(d,2)+"h";
	}
	
    /**
     * This class acts as a container of Timers.<br>
     * It implements a watchdog-runnable:<br>
     * A thread which reports the state of performance in a
     * fixed time interval - as well as a watchdog which alerts
     * if a running timer exceeds its given limit.<br>
     * You can attach a report procedure by inheriting
     * from InspectReportListener
     * and an alert listener by inheriting from InspectAlertListener.
	 */
	public void start() {
		 Runnable m  = new Runnable() {
			   public void run() {
				   while (on) {
					   // Callers change the map meanwhile, so the loop holds its lock, as reportAsTable does.
					   synchronized(map) {
						   Set<String> keys = map.keySet();
						   for(String id : keys) {
							   TimeInfo ti = map.get(id);
							   if (ti.running) {
								   // A fresh reading is taken per running timer, and maxmem keeps
								   // the highest reading seen while that timer ran, sampled only
								   // once per pass.
								   long ubm = MemoryInfo.getUsedByte();
								   if (ti.maxmem<ubm)
									   ti.maxmem = ubm;
								   // The flag is set right after the alert, so a timer alerts at
								   // most once until it is replaced by a new TimeInfo.
								   if (ti.runningOverLimitAndNotAlerted()) {
									   alert(id, ti.limit);
									   ti.alerted = true;
								   }
							   }
						   }
					   }
					   if (counter % REPORTEVERY==0) {
						   // With no state listeners the text report is printed to the console,
						   // but only when it is not blank (an empty map yields "").
						   if (stateListeners.size()==0) {
							   String r = report();
							   if (!Empty.is(SUtl.xtrim(r))) { 
								   SysUtl.println("------------------------------------");
								   SysUtl.println(r);
								   SysUtl.println("------------------------------------");
							   }
						   } else {
							   stateMessage();
						   }
					   }
					   counter++;
					   try {
						// An interrupt only ends the current sleep; the loop keeps running while
						// on is true.
						Thread.sleep(sleeptime);
					  } catch (InterruptedException e) {
						  // don't care
					  }
				   }
			   }
		 };
		 watchdog = new Thread(m);
		 // As a daemon, the watchdog does not keep the JVM alive after the other threads finish.
		 watchdog.setDaemon(true);
		 watchdog.start();
	}
	
	private void alert(String id, double limit ) {
		   String msg = "PROFILER: MORE THAN "+limit+" MB USED: "+id;
		   // Without alert listeners the message goes to the console with a beep; otherwise each
		   // listener receives it instead.
		   if (alertListeners.size()==0) {
			   SysUtl.println(msg);
			   Toolkit.getDefaultToolkit().beep();
		   } else {
			   Iterator<InspectAlertListener> iter = alertListeners.iterator();
			   while (iter.hasNext()) iter.next().memoryAlert(msg);
		   }		
	}
	
	private synchronized void stateMessage() {
		// One table model is built and shared by every state listener.
		DefaultTableModel t = reportAsTable(RUNTIME_REPORTING_THRESHOLD);
		Iterator<InspectReportListener> iter = stateListeners.iterator();
		while (iter.hasNext()) iter.next().profilerStateEvent(t);
	}

	/**
	 * Per-id timing state. runtime sums closed periods in ms, lastmilestone marks the start of the
	 * open period, counter counts operations and targetsize (default 1) is the expected total.
	 */
	public static class TimeInfo {
		String id;
		boolean running=false;
		double increase=0;
		double lastperiod=0;
		long runtime=0;
		long targetsize=1;
		long lastmilestone=0;
		long counter=0;
		long limit=0;
		long maxmem=0; // memory in byte
		boolean alerted=false;
		
		public String getId() { return id; }
		
		public TimeInfo(String id) {
			this.id=id;
			this.lastperiod=0;
			this.runtime=0;
		}
		
		public void startTimeZone() {
			this.lastmilestone = System.currentTimeMillis();
			running = true;
		}
		
		public boolean runningOverLimitAndNotAlerted() {
			if (alerted) return false;
			// A limit of 0 or less turns the check off; the comparison uses ms, including any open
			// period.
			if (limit<=0) return false;
			return (currenttime()>limit);
		}
		
		/*
		 * does not restart the counter
		 */
		public long stopTimeZone() {
			// Stopping a timer that is already stopped changes nothing and returns the stored
			// runtime.
			if (!this.running) return this.runtime;
			this.running=false;
			long period = System.currentTimeMillis()-this.lastmilestone;
			this.runtime=this.runtime + period;
			// The first period seeds lastperiod. Periods of 100 then 130 give an increase of 30
			// and a lastperiod of 130; a following 130 resets increase to 0.
			this.lastperiod = this.lastperiod == 0 ? period : this.lastperiod;
			if (period==this.lastperiod) this.increase=0;
			else {
				this.increase = (period - this.lastperiod);
				this.lastperiod = period;
			}
			return this.runtime;
		}

		public long currenttime() {
			if (!this.running) return runtime;
			// For a running timer this adds the open period without closing it.
			return runtime + (System.currentTimeMillis()-this.lastmilestone);			
		}
		

		public long maxMem() { return this.maxmem; }
		
		/**
		 * Prints only the toString form, without the counter/target figures that
		 * Profiler.report(id) adds.
		 */
		public static String report(String id) {
    		TimeInfo ti = singleton.map.get(id);
    		return (ti!=null) ? id+": "+ti.toString() : id+": no info";
		}
		
		public String toString() { return toString(false); }
		
		public String toString(boolean runnning) {
			StringBuilder sb = new StringBuilder();
			sb.append(FormatterUtl.formatMillisPadLeft(this.runtime,0));
			if (this.counter!=0) {
				// Average time per operation; for example, a runtime of 500 ms over counter 4
				// gives 125 ms.
				double d = (double)this.runtime/this.counter;
				sb.append(" O:").append(this.counter);
				sb.append(" OT:").append(FormatterUtl.formatMillisPadLeft((long) d,0));
				double relIncrease = 1.0;
				try {
					// The signed increase is spread over the count; for example, an increase of 30
					// over counter 3 shows as ++ followed by 10.
					relIncrease= this.increase / this.counter;
					if (relIncrease!=0) {
						sb.append(" (");
						if (relIncrease>0) sb.append("++"); else sb.append("-");
						sb.append(FormatterUtl.format(relIncrease, 1, 2));
						sb.append(")");
					}
				} catch (Exception e) { 
					// formatting failures are ignored
				} 
				sb.append(" ").append(FormatterUtl.formatBytesPadLeft(maxMem(),0));
			}
			return sb.toString();	
		}
		
		public double quotaDone() {
			// For example, counter 25 with target 100 gives 0.25; an overshoot gives 0, just like
			// no progress.
			if (counter == 0 || counter > targetsize) return 0;
			return (double) counter / (double) targetsize;
		}
		
		public double estimatedTime() {
			if (counter==0) 
				return -1;
			if (counter>targetsize) 
				return -2;
			// Extrapolates the elapsed time linearly. With target 100, counter 25 and 2000 ms
			// elapsed, x is 4 and the remaining time is 8000 − 2000 = 6000 ms; counter equal to
			// target gives 0.
			double x = (double) targetsize / (double) counter;
			double ct = currenttime();
			return (x*ct) - ct;
		}	
		
		
		public String operationTime() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			if (counter==0) {
				// With no operations, the whole runtime is shown as a single figure over 0.
				double d = runtime;
				sb.append(NumUtl.round(d, 3)).append("ms / 0"); // in ms 
				if ((limit>0) && (runtime>limit)) sb.append(" OVER ").append(limit);
				sb.append("]");
			} else {
				double d = (double) runtime/counter;
				sb.append(counter).append(" x ");
				sb.append(NumUtl.round(d, 3)).append(" ms "); 
				if ((limit>0) && (runtime>limit)) sb.append(" OVER ").append(limit);
				sb.append("]");
			}
			return sb.toString();
		}	
		
		/**
		 * @return Operation-Time in ms
		 */
		public double OT() {
			if (counter==0) return 0.0d;
			double d = (double) runtime/counter;
			return  NumUtl.round(d, 4);
		}
	}

	/**
	 * Use this method IF you know, that the time you like to inspect ist just
	 * made of one iteration, like watching a loop or an active routine:
	 * A zero counter results in an operation time of runtime. 
	 * @param id
	 */
	public static void start(String id, long limit) {
		// Replaces any existing entry for the id, discarding its runtime and counter, and arms the
		// watchdog limit in ms.
		if (NoWatch.contains(id)) throw new Failure(id+" is in nowatch list.");
		TimeInfo ti = new TimeInfo(id);
		ti.limit = limit;
		ti.startTimeZone();
		singleton.map.put(id,ti);
	}
	/**
	 * Use this method IF you know, that the time you like to inspect ist just
	 * made of one iteration, like watching a loop or an active routine:
	 * A zero counter results in an operation time of runtime. 
	 * @param id
	 */
	public static void start(String id) {
		// Unlike start(id, limit), an id in the nowatch list is ignored quietly here.
		if (NoWatch.contains(id)) return;
		TimeInfo ti = new TimeInfo(id);
		ti.startTimeZone();
		ti.counter=0;
		singleton.map.put(id,ti);
	}
	
	/**
	 * Keeps the accumulated runtime and counter, and does nothing while the timer runs; an unknown
	 * id is started fresh.
	 */
	public static void resume(String id) {
		if (NoWatch.contains(id)) return;
		if (singleton.map.containsKey(id)) {
			if (singleton.map.get(id).running) return;
			singleton.map.get(id).startTimeZone();
		} else start(id);
	}	
	/**
	 * resume a timer and set its limit 
	 * @param id
	 * @param limit
	 */
	public static void resume(String id, long limit) { 
		if (NoWatch.contains(id)) return;
		if (singleton.map.containsKey(id)) {
			if (singleton.map.get(id).running) return;
			// The new limit is set only on a stopped timer, since a running one returns just
			// above.
			singleton.map.get(id).limit = limit;
			singleton.map.get(id).startTimeZone();
		} else {
			TimeInfo ti = new TimeInfo(id);
			ti.limit = limit;
			ti.startTimeZone();
			singleton.map.put(id,ti);
		}	
	}

	
	public static void stopAll() {
		// Each timer goes through stop, so a target size below 1 is filled in from the counter.
		for(String id : singleton.map.keySet()) stop(id);
	}

	public static void reset() {
		singleton.map.clear();
	}

	public static void reset(String id) {
		singleton.map.remove(id);
	}
	
	public static void resumeAll() {
		for(String id : singleton.map.keySet()) resume(id);
	}

	/**
	 * Overwrites the counter rather than adding to it, does not consult NoWatch and returns 0 for
	 * an unknown id.
	 */
	public static long stopAndSetCounter(String id, long c) {
		if (singleton.map.containsKey(id)) {
			TimeInfo ti = singleton.map.get(id);
			ti.stopTimeZone();
			ti.counter = c;
			singleton.map.put(id,ti);
			return ti.runtime;
		} else return 0;		
	}
	
	public static long setCounter(String id, long c) {
		if (singleton.map.containsKey(id)) {
			TimeInfo ti = singleton.map.get(id);
			ti.counter = c;
			singleton.map.put(id,ti);
			return ti.runtime;
		} else return 0;		
	}


	/**
	 * Synchronized on the class so concurrent increments do not lose counts against each other.
	 */
	public static synchronized void increment(String id, long c) {
		if (NoWatch.contains(id)) return;
		if (!singleton.map.containsKey(id)) {
			TimeInfo ti = new TimeInfo(id);
			// Starting and stopping at once creates a stopped entry with close to 0 ms of runtime,
			// so counting works without timing.
			ti.startTimeZone();ti.stopTimeZone();
			ti.counter=c;
			singleton.map.put(id,ti);
		} else {
			TimeInfo ti = singleton.map.get(id);
			ti.counter+=c;
			singleton.map.put(id,ti);
		} 
	}

	public static long targetsize(String id) {
		if (!singleton.map.containsKey(id)) return 0;
		TimeInfo ti = singleton.map.get(id);
		return ti.targetsize;
	}
	
	public static void targetsize(String id, long c) {
		if (NoWatch.contains(id)) return;
		if (!singleton.map.containsKey(id)) {
			TimeInfo ti = new TimeInfo(id);
			// Same zero-runtime creation as in increment, so a target can be set before timing
			// begins.
			ti.startTimeZone();ti.stopTimeZone();
			ti.targetsize=c;
			singleton.map.put(id,ti);
		} else {
			TimeInfo ti = singleton.map.get(id);
			ti.targetsize=c;
			singleton.map.put(id,ti);
		} 		
	}
	
	public static void increment(String id) { increment(id, 1); }
	
	public static boolean counterModuloIsNullFor(String id, long m) {
		if (NoWatch.contains(id)) return false;
		// An unknown id counts as counter 0 and so gives true. m must be nonzero, because % by 0
		// on longs throws ArithmeticException.
		TimeInfo ti = (singleton.map.containsKey(id)) ? 
				singleton.map.get(id) :
				new TimeInfo(id);	
		return (ti.counter % m==0);
	}
	
	public static long counter(String id) {
		// -1 marks both nowatch ids and unknown ids.
		if (NoWatch.contains(id)) return -1;
		TimeInfo ti = singleton.map.get(id);
		if (ti==null) return -1;
		return ti.counter;
	}
	
	public static long stop(String id) {
		if (NoWatch.contains(id)) return 0;
		if (singleton.map.containsKey(id)) {
			TimeInfo ti = singleton.map.get(id);
			ti.stopTimeZone();
			// The target defaults to 1, so this applies only after it was set below 1. For
			// example, targetsize(id, 0) followed by 40 increments makes stop set the target to
			// 40, and the estimate then reads 0 (done).
			if (targetsize(id)<1) {
				targetsize(id,counter(id));
			}
			singleton.map.put(id,ti);
			return ti.runtime;
		} else return 0;
	}	

	public static long currentMillis(String id) {
		// An unknown id is started here as a side effect, so it reads near 0 ms; a nowatch id reads 0.
		if (NoWatch.contains(id)) return 0;
		// Reading an unknown id starts it as a side effect, so the first read is near 0 ms.
		if (!singleton.map.containsKey(id) ) Profiler.start(id);
		return singleton.map.get(id).currenttime();
	}
	
	public static String report() { return singleton.toString(); }

	public static String report(String id) {		
		TimeInfo ti = singleton.map.get(id);
		if (ti == null) {
			if (NoWatch.contains(id)) 
				return id+": in nowatch list.";
			return id+": no profiling info";
		}
		boolean restart = ti.running;
		// Stopping and then resuming folds the open period into runtime, so the next stopTimeZone
		// returns early. The split also updates lastperiod and increase.
		if (restart) stop(id);
		ti.stopTimeZone();// update
		if (restart) resume(id);
		StringBuilder s = new StringBuilder();
		s.append(id).append(": ").append(ti.toString()).append(" n: ");
		s.append(ti.counter).append("/").append(ti.targetsize);
		s.append(" up: ").append(uptime());
		return s.toString();
	}
	
	public static String reportEstimatedTime(String id) {
		if (NoWatch.contains(id)) return " -nowatch-";
		double e = estimateTime(id);
		// Sentinels from estimatedTime come first. Then, for example, 4500 gives "4500ms" (rounded
		// to 0 places), 90000 gives 90 s and 900000 gives 15 minutes.
		if (e==0) return " done!";
		if (e==-1) return " (counter?)";
		if (e==-2) return " (size?)";
		if (e<10000) return NumUtl.round(e,0)+"ms";
		if (e<600000) return NumUtl.round(e/1000,2)+"s";
		return NumUtl.round(e/60000,2)+"m";
	}
	
	public static double estimateTime(String id) {
		TimeInfo ti = singleton.map.get(id);
		// An unknown id has no progress yet, like a zero counter.
		return ti == null ? -1 : ti.estimatedTime();
	}
	
	public static String reportOT(String id) {
		if (NoWatch.contains(id)) return "";
		TimeInfo ti = singleton.map.get(id);
		if (ti==null) return id+" [OT: no info]";
		boolean restart = ti.running;
		// Same stop-and-resume step as in report, so the figure covers the open period.
		if (restart) stop(id);
		ti.stopTimeZone();// update
		if (restart) resume(id);
		return ti.operationTime();
	}

	public static void remove(String id) {
		if (singleton.map.containsKey(id)) singleton.map.remove(id);
	}

	@Override
	public String toString() {
		// An empty map gives "", which the watchdog treats as nothing to print.
		if ((map==null) || (map.size()==0) ) return "";
		StringBuilder sb = new StringBuilder(); 
		Object v=null;
		DefaultTableModel tm = reportAsTable(RUNTIME_REPORTING_THRESHOLD);
		int rows=tm.getRowCount();
		for(int i=0;i<rows;i++) {
			for(int c=0; c<COLDEF.length; c++) {
				v=null;
				try {
					v=tm.getValueAt(i, c);
				} catch (Exception e) {
					SysUtl.trace(i+"/"+rows+", "+c+"/"+COLDEF.length);
					e.printStackTrace();
				}
				// The id column is cut and right-padded to 30 characters; the other cells are
				// left-padded to 12.
				if (c==0) sb.append(FormatterUtl.padr(SUtl.prune(v.toString(), 30)," ",30));
				else sb.append(FormatterUtl.padl(v.toString()," ",12));
				if (c<COLDEF.length-1) sb.append("  ");
			}
			if (i<rows-1) sb.append("\n");
		}
		return sb.toString();
	}
	
	
	public DefaultTableModel reportAsTable(long runtimeThreshold) {
		DefaultTableModel tableModel = new DefaultTableModel();
		tableModel.setColumnIdentifiers(COLDEF);
		TimeInfo ti;
		List<TimeInfo> tm = new ArrayList<TimeInfo>();
		// Entries are copied and sorted under the map lock, so the watchdog and callers cannot
		// change the map mid-iteration. The order is descending by runtime.
		synchronized(map) {
			for(String id : map.keySet()) {
				tm.add(map.get(id));
			}
			Collections.sort(tm,new Comparator() {
				public int compare(Object o1, Object o2) {
			    	TimeInfo r1 = (TimeInfo) o1;
			    	TimeInfo r2 = (TimeInfo) o2;
			    	Long d1 = r1.runtime;
			    	Long d2 = r2.runtime;
			    	return d2.compareTo(d1);		
				}
			});
		}		
		// An empty map still yields one row of "-" placeholders.
		if (tm.size()==0) {
			Object[] obj = new Object[COLDEF.length];
			for(int i=0;i<obj.length;i++) obj[i]="-";
			tableModel.addRow(obj);
		} else
		for(int i=0;i<tm.size();i++) {				
			ti = tm.get(i);
			boolean restart = ti.running;
			// With fewer than 2 operations, the OT and increase cells are left blank.
			boolean fewOperations = ti.counter<2;
			// A running timer is closed here so its row includes the open period, then reopened
			// after the row is added. This split changes its lastperiod and increase.
			if (restart) ti.stopTimeZone();
			else if (ti.runtime<runtimeThreshold) continue;
			Object[] obj = new Object[] {
				ti.id,
				verboseET(ti.estimatedTime()),
				FormatterUtl.formatMillisPadLeft(ti.runtime,6),
				FormatterUtl.shortenNumber(ti.counter),
				(fewOperations) ? "" : ( (ti.OT()<1000) ? ti.OT()+"ms" : FormatterUtl.formatMillisPadLeft((long)ti.OT(),6) ) ,
				(fewOperations) ? "" : NumUtl.round(ti.increase,2),
				FormatterUtl.formatBytesPadLeft(ti.maxmem,6)
			};				
			tableModel.addRow(obj);
			if (restart) ti.startTimeZone();
		}			
		return tableModel;
	}	
	
	/**
	 * Positive estimates are formatted; -1 shows "..."; 0 (done) and -2 (past target) both show
	 * blank.
	 */
	private static String verboseET(double t) {
		if (t>0) return FormatterUtl.formatMillisPadLeft((long) t, 0);
		if (t==-1) return "...";
		if (t==-2) return "";
		return "";
	}	
	
		
	
	/**
	 * Demo that alternates two timers five times. "eins" is counted one operation per pass, while
	 * "zwei" has its counter overwritten each pass with the loop count of 1000000.
	 */
	public static void main(String [] args) {

		for(int i=0;i<5;i++) {
			Profiler.resume("eins");
			long j=0; while (j++<1000000) Math.sqrt(16);
			Profiler.stop("eins");
			Profiler.increment("eins",1);
			Profiler.resume("zwei");
			j=0; while (j++<1000000) Math.sqrt(32);
			// Reads "eins" while it is stopped, so the result is just its stored runtime.
			Profiler.currentMillis("eins");
			Profiler.stopAndSetCounter("zwei",j-1);
			System.out.println(Profiler.report("eins"));
		}
		System.out.println(Profiler.report("eins"));
		System.out.println(Profiler.report("zwei"));
		
	}

}
