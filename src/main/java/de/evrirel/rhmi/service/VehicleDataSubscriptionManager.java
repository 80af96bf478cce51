/*
 * Singleton store that caches the latest string value of each vehicle data item and hands values
 * to Subscriber callbacks, either repeatedly through interval subscriptions or once through
 * one-time requests. subscribe, unsubscribe and request change the maps and post
 * DataSubscriptionUpdatedEvent or DataOnetimeRequestEvent on the event manager for other listeners
 * to act on. Values come in through dispatchVehicleData, which updates the cache, calls every
 * subscriber and drains the one-time queue. hasSubscription and getSmallestSubscriptionInterval
 * report the current demand per item. Methods that touch the subscription maps are synchronized on
 * the instance, so callbacks run while the lock is held.
 */
package de.evrirel.rhmi.service;

import de.evrirel.rhmi.client.vehicle.VehicleData;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Central data store for vehicle data values. It caches the latest value of every vehicle data, keeps up requests for data that should be
 * sent once and manages subscriptions including their update intervals.
 */
@Singleton
public class VehicleDataSubscriptionManager {

    @Inject
    protected EventManager eventManager;

    /**
     * One list per item; entries emptied by unsubscribe stay in the map as empty lists.
     */
    private HashMap<VehicleData, List<DataSubscription>> subscriptionMap = new HashMap<>();
    /**
     * FIFO queue of requesters per item; each requester is served by the next dispatch of that
     * item and then removed.
     */
    private HashMap<VehicleData, Queue<Subscriber>> onetimeRequests = new HashMap<>();
    /**
     * Minimum interval in ms per item, as given to addAvailableValue; the map itself is returned
     * by getAvailableValuesWithMinimumInterval.
     */
    private HashMap<VehicleData, Integer> availableValues = new HashMap<VehicleData, Integer>();
    /**
     * Last value per item; this class never removes entries, so a new subscriber still receives
     * the last seen value after earlier subscribers have left.
     */
    private HashMap<VehicleData, String> dataCache = new HashMap<VehicleData, String>();

    /**
     * Instances come from the inject adapter, which also sets eventManager.
     */
    protected VehicleDataSubscriptionManager() {

    }

    public synchronized void subscribe(Subscriber subscriber, int intervalMs, final VehicleData... data) {
        for (VehicleData vd : data) {
            L.d("Adding subscription of '%s' for subscriber %s in interval %s", vd, subscriber.toString(), intervalMs);

            List<DataSubscription> subscriptions = this.subscriptionMap.get(vd);

            if (subscriptions == null) {
                subscriptions = new ArrayList<DataSubscription>();
                this.subscriptionMap.put(vd, subscriptions);
            }

            // No check for an existing entry, so subscribing twice adds two entries and the
            // callback runs twice per value.
            subscriptions.add(new DataSubscription(subscriber, intervalMs));

            // if cached, dispatch to subscriber that just subscribed
            if (dataCache.containsKey(vd)) {
                L.d("Dispatch cached vehicle data for '%s' to %s", vd, subscriber.toString());
                // The cached value goes out immediately, so the new subscriber does not wait for
                // the next update.
                dispatchVehicleDataToApplication(subscriber, vd, dataCache.get(vd));
            }

            // inform any listeners about the changed subscription
            notifySubscriptionChanged(vd);
        }
    }

    public synchronized void unsubscribe(Subscriber subscriber, VehicleData... queries) {
        for (VehicleData query : queries) {
            L.d("Removing subscription of '%s' for application %s", query, subscriber.toString());

            List<DataSubscription> subscriptions = subscriptionMap.get(query);

            if (subscriptions == null) {
                continue;
            }

            Iterator<DataSubscription> iterator = subscriptions.iterator();

            while (iterator.hasNext()) {
                DataSubscription subscription = iterator.next();
                if (subscription.subscriber.equals(subscriber)) {
                    // Removes every entry of this subscriber for the item, whatever its interval.
                    iterator.remove();
                }
            }

            // Posted even when nothing was removed, unlike in unsubscribeAll.
            notifySubscriptionChanged(query);
        }
    }

    public synchronized void unsubscribeAll(Subscriber subscriber) {
        L.d("Removing all subscriptions for application: %s", subscriber.toString());

        // Visits every item that has ever been subscribed, including items whose lists are already
        // empty.
        for (VehicleData query : subscriptionMap.keySet()) {
            List<DataSubscription> subscriptions = subscriptionMap.get(query);

            Iterator<DataSubscription> iterator = subscriptions.iterator();
            boolean hasBeenUpdated = false;
            while (iterator.hasNext()) {
                DataSubscription subscription = iterator.next();
                if (subscription.subscriber.equals(subscriber)) {
                    iterator.remove();
                    hasBeenUpdated = true;
                }
            }
            if (hasBeenUpdated) {
                // Posted directly rather than through notifySubscriptionChanged, so location items
                // are announced here too, and only for items that actually changed.
                eventManager.post(new DataSubscriptionUpdatedEvent(query));
            }
        }
    }

    /** Requests vehicle data once and only for a single application */
    public synchronized void request(Subscriber subscriber, VehicleData... data) {
        for (VehicleData vd : data) {
            L.d("Adding onetime request of '%s' for application %s", vd, subscriber.toString());

            Queue<Subscriber> applications = onetimeRequests.get(vd);

            if (applications == null) {
                applications = new LinkedList<>();
                onetimeRequests.put(vd, applications);
            }

            // The same subscriber can be queued twice, and it is then called twice.
            applications.add(subscriber);

            // An event is posted for every requested item, even when a request for it is already
            // pending.
            eventManager.post(new DataOnetimeRequestEvent(vd));
        }
    }

    public Map<VehicleData, Integer> getAvailableValuesWithMinimumInterval() {
        return availableValues;
    }

    /**
     * The cache is updated first, then subscribers are called, then one-time requesters; a
     * requester that also subscribes receives the value twice.
     */
    protected synchronized void dispatchVehicleData(final VehicleData data, String value) {
        // update cache
        dataCache.put(data, value);

        // inform subscribers
        List<DataSubscription> subscriptions = subscriptionMap.get(data);

        if (subscriptions != null) {
            for (DataSubscription subscription : subscriptions) {
                dispatchVehicleDataToApplication(subscription.subscriber, data, value);
            }
        }

        // inform requesters
        Queue<Subscriber> requesters = onetimeRequests.get(data);

        if (requesters != null) {
            // poll removes each requester as it is served, leaving an empty queue for the next
            // request.
            while (!requesters.isEmpty()) {
                dispatchVehicleDataToApplication(requesters.poll(), data, value);
            }
        }
    }

    private void dispatchVehicleDataToApplication(Subscriber subscriber, VehicleData data, String value) {
        // Runs with the manager's lock held; the lock is reentrant, so a callback may call back
        // into the manager, while other threads wait until it returns.
        subscriber.onVehicleDataReceived(data, value);
    }

    /** Returns whether there is any subscriber for a given VehicleData */
    protected synchronized boolean hasSubscription(VehicleData data) {
        List<DataSubscription> subscriptions = subscriptionMap.get(data);

        return (subscriptions != null && subscriptions.size() > 0);
    }

    /** Finds the smallest update interval of a vehicle data by checking all active subscriptions for it */
    protected synchronized int getSmallestSubscriptionInterval(VehicleData data) {
        // Stays Integer.MAX_VALUE when nobody subscribes; intervals of 1000 and 250 give 250.
        int current = Integer.MAX_VALUE;

        List<DataSubscription> subscriptions = subscriptionMap.get(data);

        if (subscriptions != null) {
            for (DataSubscription subscription : subscriptions) {
                if (subscription.interval < current) {
                    current = subscription.interval;
                }
            }
        }

        return current;
    }

    /**
     * A later call for the same item replaces the earlier interval.
     */
    protected void addAvailableValue(VehicleData data, int minTime) {
        availableValues.put(data, minTime);
    }

    /**
     * Announces every known subscription again so that it can be registered anew. Holds the lock
     * as subscribe does, so the connection's lock is always taken after this one.
     */
    protected synchronized void restoreSubscriptions() {
        L.d("Restoring subscriptions");

        // Goes through the items in enum declaration order; items with emptied lists are announced
        // as well, and location items are filtered out by notifySubscriptionChanged.
        for (VehicleData vd : VehicleData.values()) {
            if (subscriptionMap.containsKey(vd)) {
                notifySubscriptionChanged(vd);
                L.i("Restored subscription for: " + vd.toString());
            }
        }
    }

    // changes to the location values are not announced
    private void notifySubscriptionChanged(VehicleData data) {
        if (data != VehicleData.CURRENT_LONGITUDE && data != VehicleData.CURRENT_LATITUDE) {
            eventManager.post(new DataSubscriptionUpdatedEvent(data));
        }
    }

    /**
     * Immutable pair of a subscriber and its requested interval in ms.
     */
    private static class DataSubscription {
        public final Subscriber subscriber;
        public final int interval;

        public DataSubscription(Subscriber subscriber, int interval) {
            this.subscriber = subscriber;
            this.interval = interval;
        }
    }

    /**
     * Asks for one value of an item; request posts one of these for each item it is given.
     */
    protected static class DataOnetimeRequestEvent {
        public final VehicleData data;

        public DataOnetimeRequestEvent(VehicleData data) {
            this.data = data;
        }
    }

    protected static class DataSubscriptionUpdatedEvent {
        public final VehicleData data;

        public DataSubscriptionUpdatedEvent(VehicleData data) {
            this.data = data;
        }
    }

    /**
     * Receives the item and its value as a string, synchronously on the thread that calls
     * subscribe or dispatchVehicleData.
     */
    public static interface Subscriber {
        void onVehicleDataReceived(VehicleData data, String value);
    }
}
