/*
 * Wraps a local POI database manager, contact and appointment readers, and AMap geocoding and POI
 * search behind one object built from a Context. Storage calls pass straight through to the shared
 * dbManager; calling close() closes its database. Each network method builds an AMap query,
 * registers a listener and starts the request. Results come back to the caller's Handler as a
 * message whose what is msgWhat, arg1 a success or failure constant, arg2 a page count or error
 * kind, and obj the payload. Network POIs are run through dbManager.checkHasSend so results carry
 * the sent state stored locally.
 */
package cn.evrirel.rhmi.sendpoitocar.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.ContentProviderUtils.AppointmentUtils;
import cn.evrirel.rhmi.sendpoitocar.api.ContentProviderUtils.ContactsUtil;
import cn.evrirel.rhmi.sendpoitocar.api.db.SendPoiToCarDBManager;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POIDetail;
import cn.evrirel.rhmi.sendpoitocar.api.gson.SearchTip;
import cn.evrirel.rhmi.sendpoitocar.api.gson.SearchTipResult;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.maps.MapMarkerOptions;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SendPoiToCarApi {
	public static final int POI_SEARCH_PAGE_SIZE=10;
	public static final int SEARCH_TIP_PAGE_SIZE=10;
	public static final int RE_GEOCODE_RADIUS=200;
	/**
	 * Success and failure codes go in message arg1 of the matching callback. Each pair uses 0 for
	 * success and 1 for failure.
	 */
	public static final int POI_RE_GEO_CORD_RESULT_S=0;
	public static final int POI_RE_GEO_CORD_RESULT_F=1;
	public static final int POI_SEARCH_RESULT_S=0;
	public static final int POI_SEARCH_RESULT_F=1;
	public static final int SEARCH_TIP_RESULT_S=0;
	public static final int SEARCH_TIP_RESULT_F=1;
	public static final int POI_DETAIL_SEARCH_RESULT_S=0;
	public static final int POI_DETAIL_SEARCH_RESULT_F=1;
	
	/**
	 * Error kinds go in arg2 of failure messages. Every callback maps AMap codes 21, 22 and 26
	 * through 30 to NET_ERROR_NO_NETWORK, 23 to NET_ERROR_TIME_OUT, and any other nonzero code to
	 * NET_ERROR_UNKNOWN_ERROR.
	 */
	public static final int NET_ERROR_NO_NETWORK=1;
	public static final int NET_ERROR_UNKNOWN_ERROR=2;
	public static final int NET_ERROR_TIME_OUT=3;
	
	private Context context;
	private SendPoiToCarDBManager dbManager;
	private ContactsUtil contactsutil ;
	private AppointmentUtils appointmentUtils;
	/**
	 * Context is kept for resources, strings and the AMap search objects. The database manager
	 * comes from getInstance rather than a new object.
	 */
	public SendPoiToCarApi(Context context){
		this.context=context;
		dbManager=SendPoiToCarDBManager.getInstance(context);
		contactsutil=new ContactsUtil(context);
		appointmentUtils=new AppointmentUtils(context);
	}
	/**
	 * Closes the database held by dbManager. Other storage calls on this object go through that
	 * same manager.
	 */
	public void close(){
		L.d("API close");
		dbManager.closeDB();
	}
	/**
	 * 发送地址
	 * 
	 * @param poi
	 */
	public void sendPOI(POI poi) {
		L.d("API sendPOI");
		// The sent flag is set before the write, so the stored record carries it.
		poi.setHasSend(true);
		dbManager.addPOI(poi);
	}
	/**
	 * 发送收藏
	 * 
	 * @param poi
	 */
	public void addfavorite(POI poi) {
		L.d("API sendPOI");
		// The POI is marked as a favorite before the write, so the stored record carries the flag.
		// The log text is the same as in sendPOI.
		poi.setIsfavorite(true);
		dbManager.addPOI(poi);
	}
	/**
	 * 更新已发送的POI信息
	 * 
	 * @param poi
	 */
	public void updatePOI(POI poi) {
		L.d("API updatePOI");
		// The write happens only when the stored copy is already marked as sent, so POIs that were
		// never sent are not added. getReGeocodePOI calls this after filling in a name and
		// address.
		if(dbManager.checkHasSend(poi).isHasSend())
		dbManager.addPOI(poi);
	}
	/**
	 * 获取发送列表历史+收藏
	 * 
	 * @return
	 */
	public List<POI> getPoiList() {
		L.d("API getPoiList");
		return dbManager.getPoiList();
	}
	
	/**
	 * 从通讯录获取联系人
	 * 
	 * @return
	 */	
	public List<POI> getContactsPoiList(){
		L.d("API getContactsPoiList");
		return contactsutil.getContacts();
	}
	
	public List<POI> getAppointmentPoiList(){
		L.d("API getAppointmentPoiList");
		return appointmentUtils.getAppointment();		
	}
	public POI findStoredPOI(String data){
		L.d("API findStoredPOI");
		// Only the first match is returned; null is returned when the id matches nothing.
		List<POI> poi=dbManager.findPOIsById(data);
		if(poi.size()>=1){
			return poi.get(0);
		}else{
			return null;
		}
		
	}
	/**
	 * 获取历史列表，并计算与当前位置的距离
	 * 
	 * @param curLat
	 * @param curLon
	 * @return
	 */
	public List<POI> getPoiList(double curLat, double curLon) {
		// Reads the history list, not the combined list returned by the no-argument getPoiList.
		L.d("API getPoiList (%s,%s)", curLat, curLon);
		List<POI> poiList = dbManager.gethistoryList();
		// A zero latitude or longitude counts as "no current position", and the distances are then
		// left as loaded. For example, (0, 116.4) skips the loop because the latitude is zero.
		if (curLat != 0 && curLon != 0) {
			LatLng curPos = new LatLng(curLat, curLon);
			for (POI poi : poiList) {
				// calculateLineDistance gives the straight-line distance in meters between the
				// current position and each POI.
				poi.setDistance(AMapUtils.calculateLineDistance(curPos,new LatLng(poi.getLatitude(), poi.getLongitude())));
			}
		}
		return poiList;
	}
	/**
	 * 重命名
	 * 
	 * @param id
	 * @param name
	 */
	public void renamePoi(String id, String name) {
		L.d("API renamePoi");
		dbManager.renamePoi(id, name);
	}
	/**
	 * 备注
	 * 
	 * @param id
	 * @param note
	 */
	public void addNote(String id, String note) {
		L.d("API addNote");
		dbManager.addNote(id, note);
	}
	/**
	 * 删除POI
	 * 
	 * @param poiList
	 */
	public void deletePoiList(List<POI> poiList) {
		L.d("API deletePoiList");
		dbManager.deletePOI(poiList);
	}
	/**
	 * 删除收藏POI
	 * 
	 * @param poiList
	 */
	public void deleteFavoritePOI(List<POI> poiList) {
		L.d("API deletePoiList");
		dbManager.deleteFavoritePOI(poiList);
	}
	
	public List<POI> getfavoriteList(){
		return dbManager.getfavoriteList();
	}
	
	public List<POI> gethistoryList(){
		return dbManager.gethistoryList();
	}
	/**
	 * 
	 * 
	 * @return						地点的基本信息
	 */
	public POI makePOI(SearchTip searchTip) {
		L.d("API makePOI");
		// Converts the tip to a POI, then returns whatever checkHasSend gives back for it, so the
		// POI carries any state already stored for it.
		return dbManager.checkHasSend(new POI(searchTip));
	}
	/**
	 * 
	 * 获取经纬度。
	 * 
	 */
	public void getMapPoint(final Context context,final String poiaddress,final POI poi,
			final Handler handler,final int msgWhat){
		// poi must be non-null because its city code is logged and used in the query.
		L.d("API getMapPoint address %s citycode %s", poiaddress, poi.getCityCode());
		final GeocodeSearch geocoderSearch = new GeocodeSearch(context);

		// With no handler or no address, no request is made and no message is sent.
		if (handler != null && poiaddress != null) {
			// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
			final GeocodeQuery query = new GeocodeQuery(poiaddress,
					poi.getCityCode());
			// 地理编码查询异步接口
			geocoderSearch.getFromLocationNameAsyn(query);

			geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

				@Override
				public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
				}

				/**
				 * 地理编码查询回调
				 */
				@Override
				public void onGeocodeSearched(final GeocodeResult result,
						int rcode) {
					if (rcode == 0) {
						if (result != null && result.getGeocodeAddressList() != null
								&& result.getGeocodeAddressList().size() > 0) {
							GeocodeAddress address = result.getGeocodeAddressList().get(0);
							POI poitmp=new POI(poi);
							// Reads the coordinates by splitting the point's text form on a comma,
							// taking latitude first and longitude second.
							String ss=address.getLatLonPoint().toString();
							poitmp.setAddress(poiaddress);
							poitmp.setLatitude(Double.parseDouble(ss.split(",")[0]));
							poitmp.setLongitude(Double.parseDouble(ss.split(",")[1]));
							// The id joins the old id with the coordinates. For example, id "X"
							// with 39.9 and 116.4 gives "X39.9116.4", so different geocoded spots
							// get different ids.
							poitmp.setId(poi.getId()+poitmp.getLatitude()+poitmp.getLongitude());
							// A match is reported with arg2 = 1 and a copy of the POI with the
							// address and coordinates filled in. The caller's poi is left
							// unchanged.
							handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_S, 1, poitmp));
						}else{
							// A successful query with no address is reported with arg2 = 0 and an
							// empty string as obj.
							handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_S, 0, ""));
						}
					} 
					else if (rcode == 21
							|| rcode == 22
							|| rcode == 26
							|| rcode == 27
							|| rcode == 28
							|| rcode == 29
							|| rcode == 30){
						// Failure messages in this method carry no obj.
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_F, NET_ERROR_NO_NETWORK));
					}else if (rcode == 23) {
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_F, NET_ERROR_TIME_OUT));
					}else{
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_F, NET_ERROR_UNKNOWN_ERROR));
					}	
				}
			});
		}
	}
	/**
	 * 根据POI搜索关键词进行搜索。
	 * 
	 * @param tip					搜索的关键字信息
	 * @param curPage				当前搜索结果的页面
	 * @param handler				异步回调Handler
	 * @param msgWhat				异步回调的msgWhat
	 */
	public void searchPOI(final SearchTip tip, final int curPage,
			final Handler handler, final int msgWhat) {
		L.d("API searchPOI tip %s adCode %s page %s",
				tip == null ? "null" : tip.getName(),
				tip == null ? "null" : tip.getCityCode(), curPage);
		// A null handler or tip makes this method do nothing.
		if (handler != null && tip != null) {
			// name表示地址，第二个参数为poi搜索类型，第三个参数表示查询城市，citycode、adcode
			final PoiSearch.Query query = new PoiSearch.Query(tip.getName(), "",
					tip.getCityCode());

			// The page size is the tip constant, 10 results per page.
			query.setPageSize(SEARCH_TIP_PAGE_SIZE);
			// The page number is passed to AMap as given.
			query.setPageNum(curPage);// 设置查询页码
			PoiSearch poiSearch = new PoiSearch(context, query);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiSearched(final PoiResult poiResult, int rCode) {
					L.d("API onPoiSearched rCode = %s", rCode);
					if (rCode == 0) {
						// The equals check drops a result that belongs to a different query, so
						// only the query built here is answered.
						if (poiResult != null && poiResult.getQuery() != null
								&& poiResult.getQuery().equals(query)
								&& poiResult.getPois() != null&& poiResult.getPois().size() > 0) {
									List<POI> poiList=new ArrayList<POI>();
									for(PoiItem poiItem:poiResult.getPois()){
										// Each item has "|" in its name replaced first, and is
										// then merged with its stored state by checkHasSend.
										poiList.add(dbManager.checkHasSend(checkPoiName(new POI(poiItem))));
									}
									// arg2 carries the total page count, so the caller can page
									// with curPage.
									handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_S,poiResult.getPageCount(), 
											poiList));
						}else{
								L.d("API onPoiSearched empty result");
								// An empty or unmatched result still counts as success, with arg2
								// = 0 and an empty list.
								handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_S,
										0, new ArrayList<POI>()));
						}

					}  else if (rCode == 21
							|| rCode == 22
							|| rCode == 26
							|| rCode == 27
							|| rCode == 28
							|| rCode == 29
							|| rCode == 30) {
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_F, NET_ERROR_NO_NETWORK));
					}else if (rCode == 23) {
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_F, NET_ERROR_TIME_OUT));
					}else{
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_SEARCH_RESULT_F, NET_ERROR_UNKNOWN_ERROR));
					}
				}

				@Override
				public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int code) {}
			});
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 搜索POI详细。
	 * 
	 * @param poi					搜索关键词
	 * @param handler				异步回调Handler
	 * @param msgWhat				异步回调的msgWhat
	 */
	public void searchPOIDetail(final POI poi, final Handler handler, final int msgWhat) {
		L.d("API searchPOIDetail poi %s", poi == null ? "null" : poi.getId());
		// Only POIs that are not user POIs are looked up online. User POIs take the branch below.
		if(handler != null && poi != null && !poi.isUserPOI()){
			PoiSearch poiSearch = new PoiSearch(context, new PoiSearch.Query("","",poi.getCityCode()));
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiSearched(PoiResult result, int code) {}
				/**
				 * POI信息查询回调方法
				 */
				@Override
				public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
					L.d("API onPoiItemDetailSearched rCode = %s", rCode);
					if (rCode == 0) {
						if (poiItemDetail != null && poiItemDetail.getPoiId()!=null&&
								poiItemDetail.getPoiId().equalsIgnoreCase(poi.getId())){
							// The detail is built from the caller's POI and then enriched with the
							// type data from the AMap detail.
							handler.sendMessage(handler.obtainMessage(msgWhat, POI_DETAIL_SEARCH_RESULT_S, POI_DETAIL_SEARCH_RESULT_S, 
									new POIDetail(poi).setType(poiItemDetail)));
						}else{
							L.d("API onPoiItemDetailSearched empty result");
							// With no matching detail, a success message still goes out with the
							// basic detail built from the POI alone.
							handler.sendMessage(handler.obtainMessage(msgWhat, POI_DETAIL_SEARCH_RESULT_S, POI_DETAIL_SEARCH_RESULT_S, 
									new POIDetail(poi)));
						}
					} 
					else if (rCode == 21
							|| rCode == 22
							|| rCode == 26
							|| rCode == 27
							|| rCode == 28
							|| rCode == 29
							|| rCode == 30) {
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_DETAIL_SEARCH_RESULT_F, NET_ERROR_NO_NETWORK));
					} else if(rCode == 23) {
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_DETAIL_SEARCH_RESULT_F, NET_ERROR_TIME_OUT));
					}else{
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_DETAIL_SEARCH_RESULT_F, NET_ERROR_UNKNOWN_ERROR));
					}
				}
			});
			// The detail lookup is keyed by the POI id. The empty keyword query only carries the
			// city code.
			poiSearch.searchPOIDetailAsyn(poi.getId());
		}else if(handler != null && poi != null){
			// User POIs get their basic detail posted at once, with no network call.
			handler.sendMessage(handler.obtainMessage(msgWhat, POI_DETAIL_SEARCH_RESULT_S, POI_DETAIL_SEARCH_RESULT_S, 
					new POIDetail(poi)));
		}
	}
	/**
	 * 获取一个MapMarkerOptions实例
	 * 
	 * 
	 * @param poi          		POI实例
	 * @param no       		    POI序号
	 * @param isBlue			是否使用蓝色图标
	 * @return					MapMarkerOptions实例
	 */
	public MapMarkerOptions getMapMarkerOptions(POI poi, int no, boolean isBlue){
		// The marker uses the name as title, the address as subtitle and an icon chosen by number
		// and color. It cannot be dragged and shows no info window.
		return new MapMarkerOptions()
		.setTitle(poi.getName())
		.setSubtitle(poi.getAddress())
		.setIcon(getBitMap(no, isBlue))
		.setPosition(new AALLocation(poi.getLatitude(), poi.getLongitude()))
		.setDraggable(false)
		.setShowInfoWindow(false);
	}

	/**
	 * 获取Marker的图标（图标根据序号和颜色获取的不同）
	 * @param no
	 * @param isBlue
	 * @return
	 */
	public Bitmap getBitMap(int no, boolean isBlue){
		Bitmap mbitmap = null;
		// -1 selects the generic icon, whatever the color.
		if(no == -1){
			mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_u);
		}else if(isBlue){
			// no % 10 picks one of ten numbered icons, one higher than the remainder. For example,
			// no = 12 gives 2 and so sptc_poi_3_b. A negative no other than -1 gives a negative
			// remainder in Java, such as -3, and falls to the generic default.
			switch(no % 10){
			case 0:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_1_b);
				break;
			case 1:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_2_b);
				break;
			case 2:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_3_b);
				break;
			case 3:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_4_b);
				break;
			case 4:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_5_b);
				break;
			case 5:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_6_b);
				break;
			case 6:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_7_b);
				break;
			case 7:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_8_b);
				break;
			case 8:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_9_b);
				break;
			case 9:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_10_b);
				break;
			default:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_u);
				break;	
			}
		}
		else{
			// The red icons follow the same mapping as the blue ones.
			switch(no % 10){
			case 0:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_1_r);
				break;
			case 1:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_2_r);
				break;
			case 2:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_3_r);
				break;
			case 3:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_4_r);
				break;
			case 4:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_5_r);
				break;
			case 5:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_6_r);
				break;
			case 6:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_7_r);
				break;
			case 7:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_8_r);
				break;
			case 8:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_9_r);
				break;
			case 9:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_10_r);
				break;
			default:
				mbitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.sptc_poi_u);
				break;	
			}
		}
		return mbitmap; 
	}
	
	/**
	 * 用户搜索关键词的时候，输入框的文本有改变，对应的联想词要变化
	 * 
	 * @param key					搜索的关键字
	 * @param handler				异步回调Handler
	 * @param msgWhat				异步回调的msgWhat
	 */
	public void getSearchTips(final String key, String cityCode, final Handler handler, final int msgWhat) {
		L.d("API getSearchTips key %s cityCode %s",key, cityCode);
		// && binds tighter than ||, so this branch runs when the key is non-empty or when the
		// handler is null. A null handler then does nothing because of the inner check.
		if (key != null && !key.isEmpty() || handler == null) {// 只有在关键词不为空的情况下获取候选词
			if(handler != null){
				// name表示地址，第二个参数为poi搜索类型，第三个参数表示查询城市，citycode、adcode
				final PoiSearch.Query query = new PoiSearch.Query(key, "", cityCode);
				query.setPageSize(SEARCH_TIP_PAGE_SIZE);
				// Only the first page of 10 results is used for suggestions.
				query.setPageNum(0);// 设置查第一页
				PoiSearch poiSearch = new PoiSearch(context, query);
				poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
					@Override
					public void onPoiSearched(final PoiResult poiResult, int rCode) {
						if (rCode == 0) {
							if (poiResult != null && poiResult.getQuery() != null
									&& poiResult.getQuery().equals(query)
									&& poiResult.getPois() != null&& poiResult.getPois().size() > 0) {
									List<SearchTip> tips = new ArrayList<SearchTip>();
									// Stored history tips for the key come first. Network tips are
									// added only if history does not already contain an equal tip,
									// so duplicates are dropped.
									List<SearchTip> historyTips = dbManager.getSearchTip(key);
									tips.addAll(historyTips);// 先添加历史关联词
									for(PoiItem poiItem : poiResult.getPois()) {
										SearchTip curSearchTip = new SearchTip(poiItem);
										if (!historyTips.contains(curSearchTip)){
											tips.add(curSearchTip);
										}
									}// 再添加网络关联词
									// The key travels with the tips so the receiver can tell which
									// input they answer.
									handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_TIP_RESULT_S, SEARCH_TIP_RESULT_S, 
											new SearchTipResult(key, tips)));
							}else{
									// A successful but empty search also sends a result with an
									// empty list, not the stored history.
									handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_TIP_RESULT_S, SEARCH_TIP_RESULT_S, 
											new SearchTipResult(key, new ArrayList<SearchTip>())));
							}
						} else if (rCode == 21
								|| rCode == 22
								|| rCode == 26
								|| rCode == 27
								|| rCode == 28
								|| rCode == 29
								|| rCode == 30) {
							handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_TIP_RESULT_F, NET_ERROR_NO_NETWORK));
						} else if (rCode == 23) {
							handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_TIP_RESULT_F, NET_ERROR_TIME_OUT));
						}else{
							handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_TIP_RESULT_F, NET_ERROR_UNKNOWN_ERROR));
						}
					}

					@Override
					public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int code) {
					}

				});
				poiSearch.searchPOIAsyn();
			}
		}else if(handler != null){// 不进行网络请求，直接获取本地数据，异步回调
			// A null or empty key with a handler skips the network and posts only the stored tips
			// for that key.
			handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_TIP_RESULT_S, SEARCH_TIP_RESULT_S, 
					new SearchTipResult(key, dbManager.getSearchTip(key))));
		}
	}
	
	/**
	 * 根据用户点击的或者用户自己设置的地理位置，逆转换出一个详细地址，甚至POI
	 * 
	 * 如地图上的地址点或者收藏地址
	 * 
	 * @param poi					待解析的地址
	 * @param handler				异步回调Handler
	 * @param msgWhat				异步回调的msgWhat
	 */
	public void getReGeocodePOI(final POI poi, final Handler handler, final int msgWhat) {
		// poi must be non-null, since its id is read here.
		L.d("API getReGeocodePOI poi %s", poi.getId());
		final GeocodeSearch geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener(){
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				L.d("API onRegeocodeSearched rCode = %s", rCode);
				if (rCode == 0) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
						// The name starts as province, city and district joined without
						// separators.
						String name = regeocodeAddress.getProvince()
								+regeocodeAddress.getCity()
								+regeocodeAddress.getDistrict();
						String address = "";
						// When both street and number exist they are appended, followed by the
						// number suffix string unless the name already ends with it. Otherwise the
						// first road name is used, if there is one.
						if(!regeocodeAddress.getStreetNumber().getStreet().isEmpty() && !regeocodeAddress.getStreetNumber().getNumber().isEmpty()){
							name += regeocodeAddress.getStreetNumber().getStreet()
							+regeocodeAddress.getStreetNumber().getNumber();
							if(!name.endsWith(context.getString(R.string.android_sendpoitocar_poi_address_number))){
								name += context.getString(R.string.android_sendpoitocar_poi_address_number);
							}
						}else if(regeocodeAddress.getRoads().size() > 0){
							name += regeocodeAddress.getRoads().get(0).getName();
						}
						// The address takes the first non-empty value among the building, the
						// first nearby POI title, the neighborhood and the township.
						if (!regeocodeAddress.getBuilding().isEmpty()) {
							address += regeocodeAddress.getBuilding();
						} else if (regeocodeAddress.getPois().size() > 0){
							address += regeocodeAddress.getPois().get(0).getTitle();
						} else if (!regeocodeAddress.getNeighborhood().isEmpty()) {
							address += regeocodeAddress.getNeighborhood();
						} else if (!regeocodeAddress.getTownship().isEmpty()) {
							address += regeocodeAddress.getTownship();
						}
						// The "nearby" suffix is added only when some address part was found, so
						// an empty address stays empty.
						if(!address.isEmpty()){
							address += context.getString(R.string.android_sendpoitocar_poi_address_nearby);
						}
						// The caller's POI is changed in place, and that same object is the
						// message payload.
						poi.setName(name);
						poi.setAddress(address);
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_RE_GEO_CORD_RESULT_S, POI_RE_GEO_CORD_RESULT_S, poi));
					}else{
						L.d("API onRegeocodeSearched empty result");
						handler.sendMessage(handler.obtainMessage(msgWhat, POI_RE_GEO_CORD_RESULT_S, POI_RE_GEO_CORD_RESULT_S, poi));
					}
					// Runs on every success code, after the message is sent. The POI is stored
					// only if it was already sent, per updatePOI.
					updatePOI(poi);
				} else if (rCode == 21
						|| rCode == 22
						|| rCode == 26
						|| rCode == 27
						|| rCode == 28
						|| rCode == 29
						|| rCode == 30) {
					// Failure messages here also carry the unchanged POI, unlike the other
					// searches.
					handler.sendMessage(handler.obtainMessage(msgWhat, POI_RE_GEO_CORD_RESULT_F, NET_ERROR_NO_NETWORK, poi));
				} else if (rCode == 23) {
					handler.sendMessage(handler.obtainMessage(msgWhat, POI_RE_GEO_CORD_RESULT_F, NET_ERROR_TIME_OUT, poi));
				}else{
					handler.sendMessage(handler.obtainMessage(msgWhat, POI_RE_GEO_CORD_RESULT_F, NET_ERROR_UNKNOWN_ERROR, poi));
				}
			}
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {}
		});
		// Looks up addresses within 200 meters of the point, with coordinates given in the AMap
		// ("autonavi") system.
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(poi.getLatitude(), poi.getLongitude()), RE_GEOCODE_RADIUS, "autonavi");	
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 添加POI搜索历史。
	 * 
	 * @param searchTip				被添加的搜索历史POI
	 */
	public void addTip(SearchTip searchTip){
		L.d("API addTip %s %s", searchTip.getName(), searchTip.getAddress());
		dbManager.addTip(searchTip);
	}

	/**
	 * 清除本地搜索历史。
	 */
	public void clearTips(){
		L.d("API clearTips");
		dbManager.clearTips();
	}

	/**
	 * 校验地点名称。
	 * 
	 * @param poi					被校验的POI
	 * @return						校验后的POI
	 */
	public POI checkPoiName(POI poi){
		// Every "|" becomes "; ", so "A|B" turns into "A; B". The same object is changed and
		// returned.
		if (poi.getName().contains("|")){
			poi.setName(poi.getName().replace("|", "; "));
		}
		return poi;
	}
	/**
	* MD5 Hash
	*/
	public static String MD5(String s) {
        MessageDigest m;
        try {
            // If the MD5 algorithm cannot be obtained, the stack trace is printed and an empty
            // string is returned.
            m = MessageDigest.getInstance("MD5");
        }
        catch (Exception e){
            e.printStackTrace();
            return "";
        }
        // Each char is cast to a byte, which keeps only its low 8 bits. This is not a UTF-8
        // encoding, so two chars that differ only in their high byte hash the same.
        char [] c=s.toCharArray();
        byte [] buf=new byte[c.length];
        for (int i=0; i<c.length; i++){
            buf[i]=(byte)c[i];
        }
        byte [] i=m.digest(buf);
        StringBuilder sb=new StringBuilder();
        int val;
        for (int v=0; v<i.length; v++) {
            // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255, which
            // prints as "ff".
            val=i[v]&0xff;
            // Values below 16 get a leading zero, so every byte gives two hex digits and the
            // digest becomes 32 lowercase characters. For example, 10 gives "0a".
            if (val <16){
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }
 
}
