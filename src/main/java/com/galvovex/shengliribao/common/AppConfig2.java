/*
 * Static helpers that load news columns and build article lists from cached JSON. Custom column
 * lists are read from per-site files, and the server column list is read from a cache file whose
 * name comes from buildCacheKey. fetchColumnsFromServer passes the same directory, key and cache
 * root that loadColumns uses to find its file. loadColumns also records the list's version in the
 * database through saveColumns. getColumnArticleList turns a map of raw JSON strings into one
 * ordered list of row maps, interleaving articles with ads and adding notice and special rows. It
 * also sets the static articleCount, which every caller shares.
 */
package com.galvovex.shengliribao.common;

import android.content.Context;

import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.ColumnCacheInfo;
import com.galvovex.shengliribao.bean.NoticeColumn;
import com.galvovex.shengliribao.provider.ColumnDao;
import com.galvovex.shengliribao.util.ColumnListParser;
import com.galvovex.shengliribao.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig2 {
	/**
	 * Set to 0 at the start of every getColumnArticleList call, then to the number of rows in the
	 * top section, counted before the notice and special rows are appended. Being static, it holds
	 * the result of the latest call only.
	 */
	public static int articleCount = 0;
	
	/**
	 * One Downloader instance is shared by every fetchColumnsFromServer call.
	 */
	private static Downloader downloader = new Downloader();
	
	/**
	 * 生成栏目缓存所用到的key
	 */
	public static String buildCacheKey(String serviceName, int siteID, int columnId) {
		// Both the writer and the reader of the column cache use this key, so any change here
		// orphans existing cache files. Example: ("getColumns", 3, 12) gives
		// "getColumns_siteId_3_parentColumnId_12".
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(serviceName).append("_siteId_").append(siteID).append("_parentColumnId_").append(columnId);
		return strBuffer.toString();
	}
	
	public static boolean cacheEnabled = false;
	
	/**
	 * 获取自定义栏目的已选择栏目
	 */
	public static ArrayList<Column> getChosenColumns(Context context , int siteID) {
		ArrayList<Column> columnList = new ArrayList<Column>();
		// The file is "chosenColumn" under siteID/CustomColumn in AppPaths.baseDir. An empty list
		// is returned when the file is absent or readFile returns null.
		File fileDir = AppPaths.getFile(context, siteID+File.separator+"CustomColumn", "chosenColumn", AppPaths.baseDir);
		LogUtil.debug("ReaderHelper", "自定义栏目文件是否存在=="+fileDir.exists());
		if(fileDir.exists()) {
			String strColumnResult = AppPaths.readFile(fileDir);
			LogUtil.debug("ReaderHelper", "读取自定义栏目文件中的数据=="+strColumnResult);
			if(strColumnResult == null)
				return columnList;
			//解析
			columnList = ColumnListParser.parseColumns(strColumnResult);
			// The null check guards only the logging loop, so whatever parseColumns returns, null
			// included, is what the caller gets.
			if(columnList != null && columnList.size() > 0) {
				for (int i = 0; i < columnList.size(); i++) {
					LogUtil.debug("ReaderHelper", "读取自定义栏目文件,"+i+"=="+columnList.get(i).toString());
				}
			}
		}
		return columnList;
	}
	
	/**
	 * 获取自定义栏目的未选择栏目
	 */
	public static ArrayList<Column> getUnchosenColumns(Context context , int siteID) {
		ArrayList<Column> columnList = new ArrayList<Column>();
		// This mirrors getChosenColumns, reading the "unChosenColumn" file from the same directory
		// instead.
		File fileDir = AppPaths.getFile(context, siteID+File.separator+"CustomColumn", "unChosenColumn", AppPaths.baseDir);
		LogUtil.debug("ReaderHelper", "自定义栏目文件是否存在=="+fileDir.exists());
		if(fileDir.exists()) {
			String strColumnResult = AppPaths.readFile(fileDir);
			LogUtil.debug("ReaderHelper", "读取自定义栏目中没有选择的数据=="+strColumnResult);
			if(strColumnResult == null)
				return columnList;
			//解析
			columnList = ColumnListParser.parseColumns(strColumnResult);
			if(columnList != null && columnList.size() > 0) {
				for (int i = 0; i < columnList.size(); i++) {
					LogUtil.debug("ReaderHelper", "读取自定义栏目中没有选择的数据,"+i+"=="+columnList.get(i).toString());
				}
			}
		}
		return columnList;
	}
	
	/**
	 * 从缓存文件读取栏目列表
	 */
	public static ArrayList<Column> loadColumns(Context context, int siteId, int columnId) {
		
		// The list stays empty when the file is absent, holds no "columns" entries, or fails
		// before the loop. An exception partway through the loop returns the columns parsed so far
		// and skips saveColumns.
		ArrayList<Column> newColumns = new ArrayList<Column>();
	    
	    long columnVersion = 0;
	    int count = 0;
	    
	    JSONArray columnArray = new JSONArray();
    	JSONObject element = null;

	    String serviceName = "getColumns";
	    // The key, directory and cache root must match fetchColumnsFromServer, or this reads a
	    // different file from the one the download writes.
	    String fileKey = buildCacheKey(serviceName, siteId, columnId);
	    String dirPath = "FounderReader" + File.separator + columnId;
	    File file = AppPaths.getFile(context, dirPath, fileKey, AppPaths.getCacheRoot());
	    InputStream inputStream = null;
	    
	    try {
	    		
	        if (file.exists()) {
	            inputStream = new FileInputStream(file);

	            String ret = AppPaths.readStream(inputStream);
	            
	            System.out.println("getColumnsByAttId：strColumns===" + ret);
            	LogUtil.debug("ReaderHelper", "getColumnsByAttId：strColumns===" + ret);

	            if (ret != null) {
	                JSONObject jsonObj = new JSONObject(ret);
	                // getLong throws when "version" is missing, and the outer catch then returns
	                // the empty list.
	                columnVersion = jsonObj.getLong("version");
	                // A "columns" value that is not a JSON array throws a ClassCastException,
	                // which the outer catch handles.
	                columnArray = (JSONArray)jsonObj.get("columns");
	                LogUtil.debug("ReaderHelper", "getColumnsByAttId===columnArray===" + columnArray);
	            }
	            // columnArray starts as an empty array, so a null read leaves count at 0 and
	            // nothing is parsed.
	            count = columnArray != null ? columnArray.length() : 0;
	            if(count != 0) {
	            	newColumns = new ArrayList<Column>();
	                for (int i = 0; i < count; i++) {
	                	
	                	element = (JSONObject) columnArray.get(i);
	                    Column column = new Column();

	                    // columnId, columnName and topCount are required, since getInt and
	                    // getString throw on missing keys. Every other field falls back to the
	                    // default given to optString or optBoolean.
	                    column.setColumnId(element.getInt("columnId"));
	                    column.setColumnName(element.getString("columnName"));
	                    column.setColumnImgUrl(element.optString( "phoneIcon",""));
	                    column.setHighColumnImgUrl(element.optString( "padIcon", ""));
	                    column.setLinkUrl(element.optString("linkUrl", ""));
	                    column.setColumnTopNum(element.getInt("topCount"));

	                    column.setColumnType(element.optString("columnType", "0"));
	                    column.setColumnStyle(element.optString( "columnStyle", "0"));
	                    column.setColumnValue(element.optString( "columnvalue", ""));
	                    // The "noShowcolumn" flag is passed to setShowcolumn as it stands, without
	                    // inversion.
	                    column.setShowcolumn(element.optBoolean("noShowcolumn", false));
	                    
	                    column.setForbidden(element.optBoolean("isForbidden", false));
	                    column.setDescription(element.optString("description", ""));
	                    column.setFullNodeName(element.optString("fullNodeName", ""));
	                    newColumns.add(column);
	                }

	                // The cache record is written only when at least one column was parsed. The
	                // version goes both into the record and as a separate argument.
	                ColumnCacheInfo columnCacheInfo = new ColumnCacheInfo();
	                columnCacheInfo.setColumnId(columnId);
	                columnCacheInfo.setVersion(columnVersion);
	                columnCacheInfo.setSiteId(siteId);
	                saveColumns(context, columnCacheInfo, columnVersion);
	            }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	        e.getMessage();
	    } finally {
	        // The stream is closed whether or not parsing failed. Close errors are ignored.
	        if (inputStream != null) {
	            try {
	                inputStream.close();
	            } catch (IOException e) {
	            }
	        }
	    }
	    return newColumns;
	}

	/**
	 * 获取栏目文章列表json
	 */
	public static ArrayList<HashMap<String, String>> getColumnArticleList(HashMap hashMap,int mMyColumn_advancedStick) {
	    JSONArray arrayArticles = null;
	    JSONArray arraySuball = null;
	    JSONArray arrayAdvs = null;
	    JSONObject jobjArticle = null;
	    JSONObject jobjAdv = null;
	    ArrayList<HashMap<String, String>> newArticleList = new ArrayList<HashMap<String, String>>();
	    ArrayList<HashMap<String, String>> hashMapArticles = new ArrayList<HashMap<String, String>>();
	    ArrayList<HashMap<String, String>> hashMapAdvs = new ArrayList<HashMap<String, String>>();
	    ArrayList<HashMap<String, String>> hashMapNotices =  new ArrayList<HashMap<String, String>>();
	    ArrayList<HashMap<String, String>> hashMapSpesials =  new ArrayList<HashMap<String, String>>();
	    HashMap<String, String> map;
	    int count = 0;
	    int rowNum = 0;
	    // Because this reset comes first, a failure before the top section is built leaves
	    // articleCount at 0.
	    articleCount = 0;
	    try {
	        // Each visible article becomes a map of its keys with values converted to strings.
	        // optInt returns 0 for a missing "isHide", so an article without the key counts as
	        // visible.
	        if (hashMap != null && hashMap.containsKey("articles")) {
	            arrayArticles = new JSONArray((String) hashMap.get("articles"));
	            if (arrayArticles != null && arrayArticles.length() > 0) {
	                count = arrayArticles.length();
	                LogUtil.info("==articles===listSize=" + count,"");
	                for (int index = 0; index < count; index++) {
	                    jobjArticle = new JSONObject(arrayArticles.get(index).toString());
	                    if(jobjArticle.optInt("isHide") == 0){
	                    	Iterator<?> iterator = jobjArticle.keys();
	                    	map = new HashMap<String, String>();
	                    	while (iterator.hasNext()) {
	                    		String key = iterator.next().toString();
	                    		String value = jobjArticle.get(key).toString();
	                    		map.put(key, value);
	                    	}
	                    	if (map.size() > 0) {
	                    		hashMapArticles.add(map);
	                    	}
	                    }
	                }
	            }
	        }
	        
	        // A non-zero rownum turns off the top-section split below. A non-numeric value throws,
	        // and the outer catch then returns an empty list.
	        if(hashMap != null && hashMap.containsKey("rownum")){
	        	rowNum = Integer.parseInt(hashMap.get("rownum").toString());	      
	        	LogUtil.info("========rowNum===",rowNum+"");
	        }
	            
	        // All elements of the "sub" array are merged into a single map, with later elements
	        // overwriting equal keys. That map, plus subname, suburl and cid when present, is
	        // appended after the articles as one row.
	        if (hashMap != null && hashMap.containsKey("sub")) {
	            // 子栏目（订阅）
	            arraySuball = new JSONArray((String) hashMap.get("sub"));
	            map = new HashMap<String, String>();
	            count = 0;
	            if (arraySuball != null && arraySuball.length() > 0) {
	                count = arraySuball.length();
	                for (int index = 0; index < count; index++) {
	                    jobjArticle = new JSONObject(arraySuball.get(index).toString());
	                    Iterator<?> iterator = jobjArticle.keys();
	                    while (iterator.hasNext()) {
	                        String key = iterator.next().toString();
	                        String value = jobjArticle.get(key).toString();
	                        map.put(key, value);
	                    }
	                }
	            }
	            if (hashMap != null && hashMap.containsKey("subname")) {
	                map.put("subname", (String) hashMap.get("subname"));
	            }
	            if (hashMap != null && hashMap.containsKey("suburl")) {
	                map.put("suburl", (String) hashMap.get("suburl"));
	            }
	            if (hashMap != null && hashMap.containsKey("cid")) {
	                map.put("cid", (String) hashMap.get("cid"));
	            }
	            if (map.size() > 0) {
	            	hashMapArticles.add(map);
	            }
	        }
	        
	        if (hashMap != null && hashMap.containsKey("adv")) {
	            // 广告
	            count = 0;
	            // A malformed ad list leaves arrayAdvs null, so ads are skipped without aborting
	            // the whole method.
	            try {
					arrayAdvs = new JSONArray((String) hashMap.get("adv"));
				} catch (Exception e) {
					// a malformed ad list is skipped
				}
	            if (arrayAdvs != null && arrayAdvs.length() > 0) {
	                count = arrayAdvs.length();
	                int preAdOrder = 8;
	                int preAdType = 8;
	                for (int index = 0; index < count; index++) {
	                    jobjAdv = new JSONObject(arrayAdvs.get(index).toString());
	                    map = new HashMap<String, String>();

	                    Iterator<?> it = jobjAdv.keys();
	                    while (it.hasNext()) {
	                        String key = it.next().toString();
	                        String value = jobjAdv.get(key).toString();
	                        map.put(key, value);
	                    }
	                    // Each ad is tagged with articleType "8". An ad is dropped when its
	                    // adOrder and type both equal those of the ad just before it in the array.
	                    // The starting values of 8 and 8 make a leading ad with adOrder 8 and type
	                    // 8 drop as well. Example: (2,1), (2,1), (2,0) keeps the first and third.
	                    if (map.size() > 0) {
	                    	map.put("articleType", "8");
	                        if (preAdOrder != jobjAdv.getInt("adOrder")) {
	                        	hashMapAdvs.add(map);
	                        } else if (preAdOrder == jobjAdv.getInt("adOrder") && preAdType != jobjAdv.getInt("type")) {
	                        	hashMapAdvs.add(map);
	                        }
	                        preAdOrder = jobjAdv.getInt("adOrder");
	                        preAdType = jobjAdv.getInt("type");
	                    }
	                }
	            }
	        }
	        int noticeLastID = 0;
	        if (hashMap != null && hashMap.containsKey("notice")) {//通知视图 
	        	NoticeColumn notice = NoticeColumn.objectFromData((String) hashMap.get("notice"));
	        	// The cast requires "lastID" to be an Integer object. The notice row built below
	        	// is used only when this value is 0.
	        	noticeLastID = (Integer) hashMap.get("lastID");
	        	LogUtil.info("========noticeLastID=",noticeLastID+"");
	        	map = new HashMap<String, String>();
	            
	        	if (notice!=null) {
	        		// A notice row is made only when its column is not hidden, has articles, and
	        		// at least one article or sub row exists.
	        		if(notice.getColumn().getIsHide() == 0 && notice.getColumn().getArticleSize() > 0 && hashMapArticles.size()>0){
	        			map.put("articleType", "110");
		        		map.put("noticeName", notice.getColumn().getColumnName());
		        		map.put("noticeJson",(String) hashMap.get("notice"));
		        		hashMapNotices.add(map);
	        		}
				}
	        }
	        
	        // The special row likewise needs at least one article or sub row. It carries the raw
	        // "special" and "specialsub" strings.
	        if (hashMap != null && hashMap.containsKey("special") && hashMapArticles != null && hashMapArticles.size()>0) {//专题
	        	map = new HashMap<String, String>();
	        	map.put("articleType", "111");
	        	map.put("specialJson",(String) hashMap.get("special"));
	        	map.put("specialSub",(String) hashMap.get("specialsub"));
	        	hashMapSpesials.add(map);
	        }
	        
	        // Ads are sorted by ascending adOrder. Collections.sort is stable, so ads with equal
	        // orders keep their array order, which the merge loops rely on when they scan for
	        // matching slots.
	        Collections.sort(hashMapAdvs, new Comparator<HashMap<String, String>>() {
	            @Override
	            public int compare(HashMap<String, String> object1, HashMap<String, String> object2) {
	            	int adOrder1 = Integer.parseInt((String) object1.get("adOrder"));
	            	int adOrder2 = Integer.parseInt((String) object2.get("adOrder"));
	                return adOrder1 - adOrder2;
	            }
	        });
	        
			ArrayList<HashMap<String,String>> advV1List = new ArrayList<HashMap<String,String>>();
			ArrayList<HashMap<String,String>> articeV1List = new ArrayList<HashMap<String,String>>();
			ArrayList<HashMap<String,String>> advV2List = new ArrayList<HashMap<String,String>>();
			ArrayList<HashMap<String,String>> articeV2List = new ArrayList<HashMap<String,String>>();
			
			ArrayList<HashMap<String,String>> articleV1List = new ArrayList<HashMap<String,String>>();
			ArrayList<HashMap<String,String>> articleV2List = new ArrayList<HashMap<String,String>>();
				
			HashMap<String,String> hashMapItem;
			// When rownum is 0, the first mMyColumn_advancedStick rows go to the top list and the
			// rest to the lower list. Example: stick 2 with 5 rows gives rows 0 and 1 on top and
			// rows 2 to 4 below.
			for(int i= 0 ;i<hashMapArticles.size();i++){
				hashMapItem = hashMapArticles.get(i);
				if(i<mMyColumn_advancedStick &&rowNum == 0){
					articeV1List.add(hashMapItem);
				}else{
					articeV2List.add(hashMapItem);
				}
			}
			// Ads of type "1" belong to the top list and all others to the lower list. An ad is
			// kept only while isBeforeNow says its endTime is still ahead, so a missing or
			// unparseable endTime drops it.
			if (hashMapAdvs != null && hashMapAdvs.size() > 0) {
				for(int i =0;i<hashMapAdvs.size();i++){
					hashMapItem = hashMapAdvs.get(i);
					if(hashMapItem.containsKey("type") && "1".equalsIgnoreCase(hashMapItem.get("type"))){
						if (isBeforeNow(hashMapItem.get("endTime"))) {
							advV1List.add(hashMapItem);
						}
					}else{
						if (isBeforeNow(hashMapItem.get("endTime"))) {
							advV2List.add(hashMapItem);
						}
					}
				}
			}
			
			int[] arrayV1 = null;
			if(advV1List.size() > 0){
				arrayV1 = new int[advV1List.size()];
				for(int i = 0,size = advV1List.size();i<size;i++){
					arrayV1[i] = Integer.parseInt((String) advV1List.get(i).get("adOrder"));
				}
			}
			int[] arrayV2 = null;
			if(advV2List.size() > 0){
				arrayV2 = new int[advV2List.size()];
				for(int i = 0,size = advV2List.size();i<size;i++){
					arrayV2[i] = Integer.parseInt((String) advV2List.get(i).get("adOrder"));
				}
			}
			int iTop = 0 ;
			if(articeV1List != null && articeV1List.size()>0){
				iTop = articeV1List.size();
			}
			int iAdv1Max = 0 ;
			if(advV1List != null && advV1List.size()>0){
				iAdv1Max = Integer.parseInt((String) advV1List.get(advV1List.size()-1).get("adOrder"));
			}
			// iCount is the number of slots filled so far, and s is the number of steps that
			// placed ads, so i-s indexes the next article. When a step places nothing, iCount is
			// bumped so slot numbers keep advancing. Example: articles A, B, C with one ad at
			// order 2 give A, ad, B, C. An ad at order 10 is placed right after C, because the
			// empty steps carry the counter up to slot 10.
			int iCount=0;
			int s=0,ts=0;
			for(int i = 0 ; i<iTop+iAdv1Max ;i++){
				boolean bHasAdv1 = false;
				if(advV1List != null &&advV1List.size()>0){
					for(int j=0;j<advV1List.size();j++){
						// The ads are sorted, so consecutive orders such as 1 and 2 both match in
						// the same step, since iCount rises after each match.
						if(Integer.parseInt((String) advV1List.get(j).get("adOrder")) == iCount+1){
							articleV1List.add(advV1List.get(j));
							if(!bHasAdv1){
								s++;
							}
							bHasAdv1 = true;
							iCount++;
						}
					}
				}
				if(!bHasAdv1){
					if(articeV1List != null&&articeV1List.size()>0){
						if(articeV1List.size()>i-s){
							articleV1List.add(articeV1List.get(i-s));
							iCount++;
						}
					}
				}
				if(iCount == i){
					iCount++;
				}
			}
			
			
			// The top section is its merged rows, then the notice row when lastID was 0, then the
			// special row. This section precedes every lower row in the result.
			hashMapAdvs.clear();
			
			hashMapAdvs.addAll(articleV1List);
			articleCount = hashMapAdvs.size();
			if(hashMapNotices != null && hashMapNotices.size()>0&&noticeLastID == 0){
				hashMapAdvs.addAll(hashMapNotices);
			}
			
			if(hashMapSpesials != null && hashMapSpesials.size()>0 && hashMapArticles != null && hashMapArticles.size()>0){
				hashMapAdvs.addAll(hashMapSpesials);
			}
			newArticleList.addAll(hashMapAdvs);
			
			iTop = 0 ;
			if(articeV2List != null && articeV2List.size()>0){
				iTop = articeV2List.size();
			}
			int iAdv2Max = 0 ;
			if(advV2List != null && advV2List.size()>0){
				iAdv2Max = Integer.parseInt((String) advV2List.get(advV2List.size()-1).get("adOrder"));
			}
			// This loop follows the same merge scheme as the top section, but with its own
			// counters iCount2 and ts, and it matches adOrder modulo 20. A multiple of 20 matches
			// slot 20. Example: adOrder 23 is placed like adOrder 3. iCount2 is never reset, so
			// these matches can only occur within the first 20 slots.
			int iCount2=0;
			for(int i = 0 ; i<iTop+iAdv2Max ;i++){
				boolean bHasAdv2 = false;
				if(advV2List != null&&advV2List.size()>0){
					for(int j=0;j<advV2List.size();j++){
						if(Integer.parseInt((String) advV2List.get(j).get("adOrder")) % 20 ==0){
							if(20 == iCount2 + 1){
								articleV2List.add(advV2List.get(j));
								if(!bHasAdv2){
									ts++;
								}
								bHasAdv2 = true;
								iCount2++;
							}
						}else{
							if(Integer.parseInt((String) advV2List.get(j).get("adOrder")) % 20 ==iCount2+1){
								articleV2List.add(advV2List.get(j));
								if(!bHasAdv2){
									ts++;
								}
								bHasAdv2 = true;
								iCount2++;
							}
						}
					}
				}
				if(!bHasAdv2){
					if(articeV2List != null&&articeV2List.size()>0){
						if(articeV2List.size()>i-ts){
							articleV2List.add(articeV2List.get(i-ts));
							iCount2++;
						}
					}
				}
				if(iCount2 == i){
					iCount2++;
				}
			}
			hashMapAdvs.clear();
			hashMapAdvs.addAll(articleV2List);
			newArticleList.addAll(hashMapAdvs);

	    } catch (Exception e) {
	    	e.getStackTrace();
	        e.getMessage();
	    	LogUtil.info("====ReaderHelper.getColumnArticalsList.e.getMessage====",e.getMessage());
	    }
	    return newArticleList;
	}
	
	/**
	 * 根据开始时间，取当前时间比较。是否在开始时间之前。
	 * @param binTime
	 */
    public static boolean isBeforeNow(String binTime) {
    	boolean bIsBeforeNow = false;
    	// Despite its name, the method returns true only when binTime is strictly later than now.
    	// Formatting and reparsing the current time truncates it to whole seconds, so a binTime
    	// within the current second returns false. A null or malformed binTime lands in the catch
    	// and returns false.
    	SimpleDateFormat formatter =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
    	Date curDate =  new Date(System.currentTimeMillis());
    	String currentDate = formatter.format(curDate);
    	Date currentTime;
		try {
			currentTime = formatter.parse(currentDate);
			Date startTime = formatter.parse(binTime);
			
			if (currentTime.getTime() <= startTime.getTime()) {
				if(currentTime.getTime() < startTime.getTime()){
					bIsBeforeNow = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return bIsBeforeNow;
    }

	/**
	 * 从服务器获取栏目
	 */
	public static int fetchColumnsFromServer(Context context, String serverUrl, int siteId, int columnId, long version) {
		// "getColumns" is appended directly, so serverUrl must already end with its path
		// separator. Example query: ?siteId=3&parentColumnId=12&version=5&columnType=-1.
		String colUrl = serverUrl + "getColumns";
		StringBuffer sb = new StringBuffer();
		sb.append(colUrl).append("?siteId=").append(siteId).append("&parentColumnId=").append(columnId).append("&version=").append(version)
		  .append("&columnType=-1");
		String fileKey = AppConfig2.buildCacheKey("getColumns", siteId, columnId);
		String dirPath = "FounderReader" + File.separator + columnId;
		// The target directory, key and cache root match those loadColumns reads from.
		// Downloader's result code is returned as it is.
		int result = downloader.download(context, sb.toString(), dirPath, fileKey, AppPaths.getCacheRoot(), null, null, true);
		LogUtil.debug("debug", "AAA----url-1-result= " + result);
		return result;
	}
	
    /**
     * 保存栏目缓存信息到数据库
     */
    public static void saveColumns(Context context, ColumnCacheInfo cacheInfo, long version) {
    	// A new ColumnDao is opened for each call and closed once the record is saved.
    	ColumnDao columnDao = new ColumnDao(context);
    	columnDao.open();
    	columnDao.saveColumn(cacheInfo, version);
    	columnDao.close();
    }
}
