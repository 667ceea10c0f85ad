/*
 * Takes behavior events from a process-wide queue on a background loop, turns each one into a
 * tab-separated key=value record, and hands it to BehaviorSender to be stored and possibly
 * uploaded. Callers feed the static queue through enqueue; run polls it and passes each event to
 * sendOneBeh. sendOneBeh reads the network type and the sendPolicy, sendNet and sendInterval
 * settings, then calls buildBehData. buildBehData picks a field layout by event type and leaves
 * the record in the static behData, which sendOneBeh then saves and may send. onAppEnd records an
 * APP_END event and writes leftover events straight to storage; the queue, store, behData, netType
 * and sendInterval are static and shared by every instance.
 */
package com.belratix.android.sender;

import android.content.Context;

import com.belratix.android.MAgent;
import com.belratix.android.model.BehaviorEvent;
import com.belratix.android.handle.BehaviorHandle;
import com.belratix.android.handle.BehaviorSender;
import com.belratix.android.handle.ConfigHandle;
import com.belratix.android.handle.SessionHandle;
import com.belratix.android.tools.AndroidUtils;
import com.belratix.android.tools.LogUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送事件入参：BehaviorEvent对象
 * 采用StringBuilder拼装数据
 */
public class BehaviorSendThread implements Runnable{
	/**
	 * Shared BehaviorSender used to save and send records; every constructor call reassigns it,
	 * and the timer task reads it too.
	 */
	private static BehaviorSender store;
	private Context context;

	/**
	 * Interval in seconds, as a string, read from config in INTERVAL mode; scheduleTimer
	 * multiplies it by 1000 to get the timer period in milliseconds.
	 */
	private static String sendInterval = null;
	private static String cachedKey = null;

	private ConfigHandle configHandle; //只在配置文件取配置值
	/**
	 * Network type read fresh from AndroidUtils at the start of each sendOneBeh call; it decides
	 * between the WIFI path and the policy-driven path.
	 */
	private static String netType = null;
	/**
	 * Per-instance timer for INTERVAL mode; it stays null until the first INTERVAL event, so each
	 * instance schedules at most one periodic task.
	 */
	Timer timer = null;
	/**
	 * Output slot of buildBehData; callers read it right after the build. Since it is static, each
	 * build overwrites the record left by any earlier one.
	 */
	private static String behData = null; //行为日志数据
	/**
	 * Guards run so that a second call on the same instance returns at once instead of starting a
	 * second polling loop.
	 */
	private boolean started = false;
	/**
	 * Network mode passed to BehaviorSender.sendData; it is "WIFI" unless the sendNet config holds
	 * another value, and the timer task reads it at each tick.
	 */
	String sendNet = null;
	private String noneText="none";

	/**
	 * Fixed marker strings that escape puts in place of tab and newline characters, so a value
	 * cannot add an extra tab-separated field to a record.
	 */
	private  static String tabReplacement = "Zrx@>sMpet";
	private  static String newlineReplacement = "z;/?Yh,OqU";
	/**
	 * Lock-free queue shared by all producers and the run loop; enqueue keeps it near 1000
	 * entries.
	 */
	private static Queue<BehaviorEvent> queue = new ConcurrentLinkedQueue<BehaviorEvent>();

	public static boolean enqueue(BehaviorEvent item) {//入队列
		try {
			// When more than 1000 events are waiting, this call removes the oldest event and does
			// not add the new item.
			if(queue.size() > 1000){
				//超过内存队列大小，去掉最旧的元素
				dequeue();
				LogUtils.log("get rid of element from queue....");
			}else{
				queue.add(item);
			}
		} catch (Throwable e) {
			LogUtils.log(e.toString());
			return false;
		}
		System.out.println();
		return true;
	}
	
	public static BehaviorEvent dequeue() {//出队列
		// Returns null when the queue is empty, which run treats as the signal to sleep.
		return (BehaviorEvent) queue.poll();
	}
	
	/**
	 * Any failure while looking up the config or sender singletons is only logged, so the instance
	 * can end up with null handles.
	 */
	public BehaviorSendThread(Context c) {//构造函数
		try {
			context = c;
			this.configHandle = ConfigHandle.getInstance(context);
			store = BehaviorSender.getInstance(c);
		} catch (Throwable e) {
			LogUtils.log(e.toString());
		}
	}

	/**
	 * Set only by onAppEnd, which assigns it before calling sendLeftBehaviors; sendLeftBehaviors
	 * dereferences it without a null check.
	 */
	BehaviorHandle behaviorHandle=null;
	public void sendLeftBehaviors() {//保存剩余的行为
		Map<String, BehaviorEvent> behLeftList = behaviorHandle.getBehLeftList();
		// A null or empty map means there is nothing left over to flush.
		if (behLeftList == null || behLeftList.size() <= 0) {
			return;
		} else {
			Collection<BehaviorEvent> values = behLeftList.values();
			// Each leftover event is built into behData and saved with a null event argument, then
			// removed from the handle by name. The save happens before the delete, so an event is
			// not dropped before it is stored.
			for(BehaviorEvent be:values){
				buildBehData(be, "1");
				LogUtils.log("save one =================================");
				store.saveData(behData,null);
				behaviorHandle.delBehLeftEvent(be.getEventName());
			}
		}
	}
	/**
	 * 行为数据发送引擎启动
	 */
	@Override
	public void run() {
		try {
			// Only the first call proceeds; the flag is set before the endless loop begins.
			if (started)
				return;
			started = true;
			while (true) {//出入队列
				BehaviorEvent beh = BehaviorSendThread.dequeue();//右队列出
				// Empty queue: wait one second, then poll again, so an idle loop costs one poll
				// per second.
				if (beh == null) {//为空,就休眠
					try {
						Thread.sleep(1000);
					} catch (Throwable e) {
					}
					continue;
				}
				try {
					// The "0" flag is ignored by buildBehData and sendOneBeh. After each event the
					// loop pauses for 50 ms, which caps throughput at about 20 events per second.
					sendOneBeh(beh, "0");
					System.gc();
					try {
						Thread.sleep(50);
					} catch (Throwable e) {
					}
				} catch (Throwable e) {
					// A failure on one event is logged and the loop goes on to the next; the outer
					// catch only handles failures outside the per-event block.
					LogUtils.logError("BehSendThread.run 出现异常", e);
				}
			}
		} catch (Throwable e) {
			LogUtils.logError("BehSendThread.run 出现异常", e);
		}
	}

	private void buildBehData(BehaviorEvent beh, String kk) {
		if (beh == null) {
			return;
		} else {
			// Click records read each JSON key only when present, so missing keys stay empty
			// strings. A malformed JSON string is logged and leaves every field empty.
			if(beh.getType()!= null && "Recomm_cli".equals(beh.getType())){
				String datas = (String) beh.getData();
				String uri="";
				String itemid = "";
				String reqinfo="";
				String tt="";
				String tm="";
				String adspot="";
				String cl="";
				String token="";
				String mid = "";
				String os = "";
				String dev = "";
				String set = "";
				String s = "";
				String q = "";
				String sdkv = "";
				JSONObject json = null;
				try {
					json = new JSONObject(datas);
					System.out.println("from js data is =="+datas);
					if (json.has("uri")) {
						uri = json.getString("uri");
					}
					if(json.has("reqinfo")){
						reqinfo = json.getString("reqinfo");
					}
					if(json.has("tm")){
						tm = json.getString("tm");
					}
					if(json.has("cl")){
						cl = json.getString("cl");
					}
					if(json.has("token")){
						token = json.getString("token");
					}
					if (json.has("itemid")) {
						itemid = json.getString("itemid");
						System.out.println("-------itemid="+itemid);
					}
					if(json.has("tt")){
						tt = json.getString("tt");
					}
					
					if(json.has("adspot")){
						adspot = json.getString("adspot");
					}
					if (json.has("mid")) {
						mid = json.getString("mid");
					}else{
						mid = "";
					}
					if (json.has("os")) {
						os = json.getString("os");
					}
					if (json.has("dev")) {
						dev = json.getString("dev");
					}
					if (json.has("set")) {
						set = json.getString("set");
					}
					if (json.has("s")) {
						s = json.getString("s");
					}if (json.has("q")) {
						q = json.getString("q");
					}else{
						q = "";
					}
					if (json.has("sdkv")) {
						sdkv = json.getString("sdkv");
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The app key comes from the config file; it and the user identifiers pass through
				// escape, while most JSON-sourced fields are appended raw.
				String APPKEY = this.configHandle.getCfgByKey("MANA_APPKEY");
				StringBuilder p = new StringBuilder();
				// Every field ends with a tab except the last, so the record is a tab-separated
				// list of key=value pairs with no trailing separator.
				p.append("at=").append(escape(APPKEY) + "\t");		
				p.append("ma=").append(escape(MAgent.getUuid()) + "\t");
				p.append("uidt=").append(escape(MAgent.getUseridType()) + "\t");
				p.append("u=").append(escape(MAgent.getUserid()) + "\t");
				p.append("st=").append(beh.getStartTime() + "\t");
				p.append("cl=").append(cl + "\t");
				p.append("do=").append(beh.getEventName() + "\t");
				p.append("n=").append(MAgent.isnewUser + "\t");
				p.append("tm=").append(tm + "\t");
				p.append("rf=").append( "\t");
				p.append("uri=").append(uri + "\t");
				p.append("tt=").append(tt + "\t");				
				p.append("sr=").append(escape(AndroidUtils.getRS(context)) + "\t");
				p.append("th=").append(""+"\t");				
				p.append("tid=").append( "\t");	
				p.append("v=").append(escape(sdkv) + "\t");
				p.append("itemid=").append(escape(itemid) + "\t");
				p.append("item=").append(escape(itemid) + "\t");
				p.append("pe=").append("utf-8" + "\t");
				
				p.append("rd=").append( "\t");
				p.append("adspot=").append(adspot + "\t");
				p.append("token=").append(token + "\t");
				p.append("reqinfo=").append(reqinfo + "\t");
				p.append("sdk_type=").append("android" + "\t");
				// The raw device id gets an "i" prefix; the push, comment and like layouts use the
				// same form.
				p.append("rawid=").append("i"+escape(AndroidUtils.getIMEI(context))+ "\t");
				p.append("os=").append(os + "\t");
				p.append("dev=").append(dev + "\t");
				p.append("set=").append(set + "\t");
				p.append("s=").append(s + "\t");
				p.append("q=").append(q + "\t");
				p.append("mid=").append(mid);
				
				behData = p.toString();
				LogUtils.log("BehSendThread--behData  and  type is  Recomm_cli --["+behData+"]");
			}else if(beh.getType() != null && "Recomm_share".equals(beh.getType())){
				String datas = (String) beh.getData();
				String spot = "";
				String set = "";
				String item = "";
				String sapp = "";
				String stype = "";
				String status = "";
				String s = "";
				String q = "";
				String sdkv = "";
				String mid = "";
				JSONObject json = null;
				try {
					json = new JSONObject(datas);
					System.out.println("from js data is =="+datas);
						// Order of reads matters: if "mid" is missing, spot is filled but set,
						// item and the later fields remain empty strings.
						spot = json.getString("spot");
						mid = json.getString("mid"); 
						set = json.getString("set");
						item = json.getString("item");
						sapp = json.getString("sapp");
						stype = json.getString("stype");
						status = json.getString("status");
						s = json.getString("s");
						q = json.getString("q");
						sdkv = json.getString("sdkv");
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String APPKEY = this.configHandle.getCfgByKey("MANA_APPKEY");
				StringBuilder p = new StringBuilder();
				p.append("appkey=").append(escape(APPKEY) + "\t");
				p.append("uuid=").append(escape(MAgent.getUuid()) + "\t");
				p.append("spot=").append(spot + "\t");
				p.append("set=").append(set + "\t");
				p.append("item=").append(item + "\t");
				p.append("item=").append(escape(item) + "\t");
				p.append("event=").append(beh.getEventName()+ "\t");
				p.append("sapp=").append(sapp + "\t");
				p.append("stype=").append(stype + "\t");
				p.append("status=").append(status + "\t");
				p.append("s=").append(s + "\t");
				p.append("q=").append(q + "\t");
				p.append("mid=").append(mid + "\t");
				p.append("sdkv=").append(sdkv);
				
				behData = p.toString();
				LogUtils.log("BehSendThread--behData  and  type is  Recomm_share --["+behData+"]");
			}else if(beh.getType() != null && "Recomm_push".equals(beh.getType())){
				String datas = (String) beh.getData();
				String item = "";
				String stype = "";
				String sdkv = "";
				JSONObject json = null;
				try {
					json = new JSONObject(datas);
					System.out.println("from js data is =="+datas);
						item = json.getString("item");
						stype = json.getString("stype");
						sdkv = json.getString("sdkv");
						
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				String APPKEY = this.configHandle.getCfgByKey("MANA_APPKEY");
				StringBuilder p = new StringBuilder();
				p.append("appkey=").append(escape(APPKEY)+"\t");
				p.append("uuid=").append(escape(MAgent.getUuid())+"\t");
				p.append("item=").append(escape(item)+"\t");
				p.append("event=").append(beh.getEventName()+"\t");
				p.append("stype=").append(stype+"\t");
				p.append("rawid=").append("i"+escape(AndroidUtils.getIMEI(context))+"\t");
				p.append("sdkv=").append(sdkv);
				
				
				behData = p.toString();
				LogUtils.log("BehSendThread--behData  and  type is  Recomm_push --["+behData+"]");
			}else if(beh.getType() != null && "Recomm_comment".equals(beh.getType())){
				String datas = (String) beh.getData();
				String spot = "";
				String set = "";
				String item = "";
				String replyId = "";
				String commentId = "";
				String commentText = "";
				String stype = "";
				String status = "";
				String sdkv = "";
				String mid = "";
				JSONObject json = null;
				try {
					json = new JSONObject(datas);
					System.out.println("from js data is =="+datas);
						spot = json.getString("spot");
						set = json.getString("set");
						item = json.getString("item");
						replyId = json.getString("replyId");
						commentId = json.getString("commentId");
						commentText = json.getString("commentText");
						stype = json.getString("stype");
						status = json.getString("status");
						sdkv = json.getString("sdkv");
						mid = json.getString("mid");
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				String APPKEY = this.configHandle.getCfgByKey("MANA_APPKEY");
				StringBuilder p = new StringBuilder();
				p.append("appkey=").append(escape(APPKEY)+"\t");
				p.append("uuid=").append(escape(MAgent.getUuid())+"\t");
				p.append("spot=").append(escape(spot)+"\t");
				p.append("set=").append(escape(set)+"\t");
				p.append("item=").append(escape(item)+"\t");
				p.append("replyId=").append(escape(replyId)+"\t");
				p.append("commentId=").append(escape(commentId)+"\t");
				p.append("commentText=").append(escape(commentText)+"\t");
				p.append("status=").append(escape(status)+"\t");
				p.append("event=").append(beh.getEventName()+"\t");
				p.append("stype=").append(stype+"\t");
				p.append("rawid=").append("i"+escape(AndroidUtils.getIMEI(context))+"\t");
				p.append("mid=").append(escape(mid)+"\t");
				p.append("sdkv=").append(sdkv);
				
				behData = p.toString();
				LogUtils.log("BehSendThread--behData  and  type is  Recomm_comment --["+behData+"]");
			}else if(beh.getType() != null && "Recomm_like".equals(beh.getType())){
				String datas = (String) beh.getData();
				String spot = "";
				String set = "";
				String item = "";
				String commentId = "";
				String commentText = "";
				String stype = "";
				String status = "";
				String sdkv = "";
				String mid = "";
				String svalue = "";
				JSONObject json = null;
				try {
					json = new JSONObject(datas);
					System.out.println("from js data is =="+datas);
						spot = json.getString("spot");
						set = json.getString("set");
						item = json.getString("item");
						commentId = json.getString("commentId");
						commentText = json.getString("commentText");
						stype = json.getString("stype");
						status = json.getString("status");
						sdkv = json.getString("sdkv");
						mid = json.getString("mid");
						svalue = json.getString("svalue");
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				String APPKEY = this.configHandle.getCfgByKey("MANA_APPKEY");
				StringBuilder p = new StringBuilder();
				p.append("appkey=").append(escape(APPKEY)+"\t");
				p.append("uuid=").append(escape(MAgent.getUuid())+"\t");
				p.append("spot=").append(escape(spot)+"\t");
				p.append("set=").append(escape(set)+"\t");
				p.append("item=").append(escape(item)+"\t");
				p.append("svalue=").append(escape(svalue)+"\t");
				p.append("commentId=").append(escape(commentId)+"\t");
				p.append("commentText=").append(escape(commentText)+"\t");
				p.append("status=").append(escape(status)+"\t");
				p.append("event=").append(beh.getEventName()+"\t");
				p.append("stype=").append(stype+"\t");
				p.append("rawid=").append("i"+escape(AndroidUtils.getIMEI(context))+"\t");
				p.append("mid=").append(escape(mid)+"\t");
				p.append("sdkv=").append(sdkv);
				
				behData = p.toString();
				LogUtils.log("BehSendThread--behData  and  type is  Recomm_like --["+behData+"]");
			}else if(beh.getType() != null && beh.getType().equals("Marketing")){
				//记录上送时间开始
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String currTime = sdf.format(date);// new Date()为获取当前系统时间
				System.out.println("当前时间："+currTime);
				
				StringBuilder p2 = new StringBuilder();
				p2.append("uuid=").append(escape(MAgent.getUuid())+"\t");
				p2.append("currTime=").append(escape(currTime)+"\t");
				String datas = (String) beh.getData();
				String mtype = "";
				String marketId = "";
				JSONObject json = null;
				try {
					json = new JSONObject(datas);
					// If mtype or marketId is missing, the exception leaves mtype empty, so the
					// record takes the non-market branch below.
					mtype = json.getString("mtype");
					marketId = json.getString("marketId");
				} catch (JSONException e) {
				e.printStackTrace();
				}
				// Six flag fields encode the case, each "none" unless set. For example, mtype
				// "market" with event "arrive" gives is_market_info=market and
				// market_arrive=arrive, while any other market event gives click=click. A
				// non-market "marrive" event gives is_mess_info=mess and mess_arrive=marrive; any
				// other non-market event gives return_visit=mvisit.
				if("market".equals(mtype)){
					if("arrive".equals(beh.getEventName())){
						p2.append("is_market_info=").append(escape("market")+"\t");
						p2.append("market_arrive=").append(escape(beh.getEventName())+"\t");
						p2.append("click=").append(escape(noneText)+"\t");						
					}else{
						p2.append("is_market_info=").append(escape(noneText)+"\t");
						p2.append("market_arrive=").append(escape(noneText)+"\t");
						p2.append("click=").append(escape("click")+"\t");
					}
					p2.append("is_mess_info=").append(escape(noneText)+"\t");
					p2.append("mess_arrive=").append(escape(noneText)+"\t");
					p2.append("return_visit=").append(escape(noneText)+"\t");
				}else{
					p2.append("is_market_info=").append(escape(noneText)+"\t");
					p2.append("market_arrive=").append(escape(noneText)+"\t");
					p2.append("click=").append(escape(noneText)+"\t");
					if("marrive".equals(beh.getEventName())){
						p2.append("is_mess_info=").append(escape("mess")+"\t");
						p2.append("mess_arrive=").append(escape("marrive")+"\t");
						p2.append("return_visit=").append(escape(noneText)+"\t");
					}else{
						p2.append("is_mess_info=").append(escape("none")+"\t");
						p2.append("mess_arrive=").append(escape(noneText)+"\t");;
						p2.append("return_visit=").append(escape("mvisit")+"\t");
					}
				}
				p2.append("marketId=").append(escape(marketId)+"");
				behData = p2.toString();
				LogUtils.log("collectDataMarketing--behData--["+behData+"]");
			}else{

			// Default layout for events of no listed type, including a null type: it adds channel
			// and app version from config and device details from AndroidUtils.
			String APPKEY = this.configHandle.getCfgByKey("MANA_APPKEY");
			String channel = this.configHandle.getCfgByKey("MANA_CHANNEL");
			String APPV = this.configHandle.getCfgByKey("MANA_APPV");
			// A version longer than 20 characters is cut to its first 20; a 25-character value
			// keeps characters 0 to 19.
			if ((!AndroidUtils.isEmptyString(APPV)) && APPV.length() > 20) {
				APPV = APPV.substring(0, 20);
			}

			StringBuilder p = new StringBuilder();
			p.append("at=").append(escape(APPKEY) + "\t");
			p.append("channel=").append(escape(channel) + "\t");
			p.append("appv=").append(escape(APPV) + "\t");
			p.append("uuid=").append(escape(MAgent.getUuid()) + "\t");
			p.append("uidtype=").append(escape(MAgent.getUseridType()) + "\t");
			p.append("uid=").append(escape(MAgent.getUserid()) + "\t");
			p.append("event=").append(escape(beh.getEventName()) + "\t");
			p.append("extra=");
			try {
				// The extra text is URL-encoded as UTF-8 and then escaped; if encoding throws, the
				// field is written empty so the tab layout stays aligned.
				p.append(escape(URLEncoder.encode(beh.getExtra(), "UTF-8")) + "\t");
			} catch (Exception e) {
				LogUtils.logException(e);
				p.append("" + "\t");
			}
			p.append("page=").append(escape(beh.getPage()) + "\t");
			// Session value as computed by SessionHandle from the context and config.
			p.append("sess=").append(SessionHandle.getSessionTime(context,configHandle) + "\t");
			p.append("st=").append(beh.getStartTime() + "\t");
			p.append("et=");
			// An end time of 0 counts as not yet ended, and the current wall-clock millis is sent
			// in its place.
			if (beh.getEndTime() == 0) {
				long now = System.currentTimeMillis();
				p.append(now + "\t");
			} else {
				p.append(beh.getEndTime() + "\t");
			}
			p.append("os=Android" + "\t");
			p.append("osv=");
			try {
				p.append(escape(URLEncoder.encode(AndroidUtils.getOsVersion(), "UTF-8")) + "\t");
			} catch (Exception e) {
				LogUtils.logException(e);
				p.append("" + "\t");
			}
			p.append("dev=");
			try {
				p.append(escape(URLEncoder.encode(AndroidUtils.getPhoneDevBuild(), "UTF-8")) + "\t");
			} catch (Exception e) {
				LogUtils.logException(e);
				p.append("" + "\t");
			}
			p.append("screen=").append(escape(AndroidUtils.getRS(context)) + "\t");
			p.append("station=").append(escape(AndroidUtils.buildStatitionInfo4Behaviour(context)) + "\t");
			p.append("gps=").append(escape(AndroidUtils.getGpsInfo(context)) + "\t");
			p.append("net=").append(escape(AndroidUtils.getNettype(context)) + "\t");
			p.append("sdkv=").append(escape(MAgent.getLibV(context)) + "\t");
			p.append("uri=").append(escape(beh.getUri()) + "\t");
			p.append("itemid=").append(escape(beh.getItemId()) + "\t");
			p.append("title=").append(escape(beh.getTitle()) + "\t");
			// Unlike rawid in the other layouts, the "i" prefix here sits inside escape, and as
			// the last field it has no trailing tab.
			p.append("imi=").append(escape("i" + AndroidUtils.getIMEI(context)));
			behData = p.toString();
			LogUtils.log("BehSendThread--behData  and  type is  null --["+behData+"]");
			}
		}
	}

	private boolean sendOneBeh(BehaviorEvent beh, String kk) {
		boolean ok = false;
		if (beh == null) {
			LogUtils.log("BehSendThread: beh is null");
		} else {
			try {
				netType = AndroidUtils.getNettype(context);//获取网络类型，wifi 2G还是3G？
				// Policy selects BATCH, INTERVAL or plain save-only handling when the device is
				// not on WIFI.
				String NetPolicy = this.configHandle.getCfgByKey("sendPolicy");
				LogUtils.log(NetPolicy + " ------------------------------------------");
				String netInfo = this.configHandle.getCfgByKey("sendNet");
				// 用户没有配置发送策略时，默认为batch方式
				if (NetPolicy == null)
					NetPolicy = "BATCH";
				
				// Reset on every call so that clearing the sendNet config takes effect; a stored
				// literal "null" counts as unset.
				sendNet = "WIFI";
				if (netInfo != null &&  !netInfo.equalsIgnoreCase("null")) {
					sendNet = netInfo;
				}		
				// Must run before any saveData call below, because saveData reads the static
				// behData that this call fills in.
				buildBehData(beh, kk);
				//当前网络处于wifi下，直接写文件，并发送
				if  (netType.equalsIgnoreCase("WIFI")) {
					store.saveData(behData,beh);
					LogUtils.log("BehSendThread: send all data immediately if WIFI is available");
					
					// canSend is checked before each send on every path, including the timer task.
					if(BehaviorSender.canSend()) {
						store.sendData("ALL", true,beh);
					}
					ok = true;
				} else {
					LogUtils.log("BehSendThread manual:+++++++++++++++++++++" + NetPolicy);
					if (NetPolicy.equalsIgnoreCase("BATCH")) {
						// With no usable network state, the sender's activated flag is cleared and
						// the record is only stored.
						if (netType == null 
							|| 
							netType.equalsIgnoreCase("null") ||  netType.equals("CHECKING")) {
							LogUtils.log("BehSendThread getNetinfo is null, save beh to file");
								if(BehaviorSender.activated == true){	
									BehaviorSender.activated = false;
								}
						store.saveData(behData,beh);
						}
						else if (sendNet.equalsIgnoreCase("ALL")) {
							LogUtils.log("BehSendThread send mode:ALL-BATCHING");
							if(BehaviorSender.canSend()){
								store.sendData("ALL", true,beh);
							}
							store.saveData(behData,beh);
							
						} else if (netType.equalsIgnoreCase("WIFI") && sendNet.equalsIgnoreCase("WIFI")) {
							LogUtils.log("BehSendThread send mode:WIFI-BATCHING");
							if(BehaviorSender.canSend()){
								store.sendData("WIFI", true,beh);
							}
							store.saveData(behData,beh);
							
						} else {
							LogUtils.log("BehSendThread send mode:" + sendNet + ", write file");
							store.saveData(behData,beh);
						}
					}
					else if(NetPolicy.equalsIgnoreCase("INTERVAL")){
						LogUtils.log("BehSendThread send mode:INTERVAL");
						// Re-read on every INTERVAL event; with no config the default is 86400
						// seconds, or 24 hours.
						sendInterval = this.configHandle.getCfgByKey("sendInterval");
						if(sendInterval == null){
							sendInterval = "86400";
							sendInterval = sendInterval.trim();
						}
						
						// An interval of zero means the event is saved and a send is tried at
						// once, as on WIFI, but using sendNet as the mode.
						if(sendInterval == "0" || (sendInterval.equals("0"))){
							 store.saveData(behData,beh);
							if(BehaviorSender.canSend()){
								store.sendData(sendNet, true,beh);
							} 
						}else{
							LogUtils.log(sendInterval + " ***********************************");
							
								// Every INTERVAL event is saved and left to the timer; the first
								// one also creates the timer.
								store.saveData(behData,beh);
								if(timer == null){
									timer = new Timer();
									scheduleTimer();
								}
						}
					}else{
						store.saveData(behData,beh);
					}
					ok = true;
				}
			} catch (Throwable e) {
				LogUtils.logError("BehSendThread.sendOneBeh", e);
			}
		}
		return ok;
	}

	
	private void scheduleTimer(){
		// The task first runs with no delay and then repeats every sendInterval seconds; "600",
		// for example, gives a 600000 ms period. It passes a null event, so each tick sends
		// whatever the sender holds rather than one event.
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				if(BehaviorSender.canSend()) {
					store.sendData(sendNet, true,null);
				}
			}
			
		}, 0,Integer.parseInt(sendInterval)*1000);
	}
	
	//系统调用app_end行为
			public void onAppEnd(Context context) {
				// Builds an APP_END event, registers it with the behavior handle, ends the running
				// page through that handle, and then flushes leftovers. The handle is assigned
				// here first, which sendLeftBehaviors relies on.
				BehaviorEvent be =new BehaviorEvent(context, "APP_END");
				behaviorHandle = BehaviorHandle.getInstance(context);
				behaviorHandle.addBehavior(be);
				// 上个页面的结束
				behaviorHandle.endEvent(context, "APP_END");			
				// 发送剩余的行为
				this.sendLeftBehaviors();
			}
			private String escape(String v) {
				
				// Null becomes an empty string, so a missing value still yields an empty key=
				// field.
				if (v == null)
					return "";

				// replaceAll treats its first argument as a regex, and a literal tab or newline
				// matches itself; the replacements contain no $ or backslash, so they are inserted
				// as written.
				v = v.replaceAll("\t", tabReplacement);
				v = v.replaceAll("\n", newlineReplacement);
				return v;
			}
}
