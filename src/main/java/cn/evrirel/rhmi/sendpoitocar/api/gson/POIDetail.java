/*
 * Extends POI with the deep-information category from an AMap detail search and the one detail
 * object that matches it. It is built in two steps. The constructor copies the base POI fields and
 * starts as UNKNOWN, and then setType reads a PoiItemDetail, sets the category and builds the
 * matching Restaurant, Hotel, Cinema or Scenery. Each typed getter returns null unless the current
 * category matches it.
 */
package cn.evrirel.rhmi.sendpoitocar.api.gson;

import com.amap.api.services.poisearch.PoiItemDetail;

public class POIDetail extends POI {
    public enum POIType {
        UNKNOWN, RESTAURANT, HOTEL, CINEMA, SCENERY
    }

    private POIType type;// poi类别
    private Restaurant restaurant;
    private Hotel hotel;
    private Cinema cinema;
    private Scenery scenery;

    /**
     * POI's no-arg constructor runs implicitly first, and then the base fields are copied through
     * setters. titleName and allday keep their defaults. The detail objects stay null until
     * setType is called.
     */
    public POIDetail ( final POI poi ) {
        setId ( poi.getId ( ) );
        setName ( poi.getName ( ) );
        setCityCode ( poi.getCityCode ( ) );
        setAddress ( poi.getAddress ( ) );
        setDistance ( poi.getDistance ( ) );
        setTelephone ( poi.getTelephone ( ) );
        setTime ( poi.getTime ( ) );
        setLatitude ( poi.getLatitude ( ) );
        setLongitude ( poi.getLongitude ( ) );
        setUserPOI ( poi.isUserPOI ( ) );
        setHasSend ( poi.isHasSend ( ) );
        setDtstart ( poi.getDtstart ( ) );
        setDtend ( poi.getDtend ( ) );
        setNote ( poi.getNote ( ) );
        setIsfavorite ( poi.isIsfavorite ( ) );
        type = POIType.UNKNOWN;
    }

    /**
     * Returns this, so it can be chained as new POIDetail(poi).setType(detail). If it is called
     * again, type is overwritten, but a detail object built earlier stays in its field and the
     * gated getters hide it. A null deep type falls to UNKNOWN. An SDK constant without a case
     * here leaves type as it was.
     */
    public POIDetail setType ( final PoiItemDetail poiItemDetail ) {
        if ( poiItemDetail.getDeepType ( ) != null ) {
            switch ( poiItemDetail.getDeepType ( ) ) {
                case DINING:
                    this.type = POIType.RESTAURANT;
                    this.restaurant = new Restaurant ( poiItemDetail.getDining ( ) );
                    break;
                case HOTEL:
                    this.type = POIType.HOTEL;
                    this.hotel = new Hotel ( poiItemDetail.getHotel ( ) );
                    break;
                case CINEMA:
                    this.type = POIType.CINEMA;
                    this.cinema = new Cinema ( poiItemDetail.getCinema ( ) );
                    break;
                case SCENIC:
                    this.type = POIType.SCENERY;
                    this.scenery = new Scenery ( poiItemDetail.getScenic ( ) );
                    break;
                case UNKNOWN:
                    this.type = POIType.UNKNOWN;
                    break;
            }
        }
        else {
            this.type = POIType.UNKNOWN;
        }
        return this;
    }

    public POIType getDeepType ( ) {
        return type;
    }

    /**
     * This and the next three getters check type first, so a leftover object from an earlier
     * setType call cannot be returned for the wrong category.
     */
    public Restaurant getRestaurant ( ) {
        return type == POIType.RESTAURANT ? restaurant : null;
    }

    public Hotel getHotel ( ) {
        return type == POIType.HOTEL ? hotel : null;
    }

    public Cinema getCinema ( ) {
        return type == POIType.CINEMA ? cinema : null;
    }

    public Scenery getScenery ( ) {
        return type == POIType.SCENERY ? scenery : null;
    }
}
