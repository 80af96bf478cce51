/*
 * Singleton registry of remote HMI applications, keyed by the id each listing derives from its
 * component, that serves a cached XML application list and its SHA-1 checksum. On an
 * UpdateApplicationListEvent it asks every configured provider for a manifest in parallel, merges
 * the results into the map and posts ApplicationListUpdatedEvent. Each change to the map or to
 * media state rebuilds the XML and checksum under the map's lock, so the getters return the cached
 * strings without rebuilding. The last-used media app id is stored in shared preferences so it
 * survives restarts.
 */
package de.evrirel.rhmi.service.apps;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.otto.Subscribe;

import de.evrirel.rhmi.client.RHMIApplicationManifest;
import de.evrirel.rhmi.client.RHMIApplicationProvider;
import de.evrirel.rhmi.client.util.Hash;
import de.evrirel.rhmi.client.vehicle.Vehicle;
import de.evrirel.rhmi.service.IRemoteHMIConfig;
import de.evrirel.rhmi.service.RHMIApplicationProviderCallable;
import de.evrirel.rhmi.service.VehicleDataSubscriptionManager;
import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

@SuppressWarnings("ConstantConditions")
@Singleton
public class RHMIApplicationManager {

	/**
	 * Posted after the list has been rebuilt from new manifests; it carries no data.
	 */
	public static class ApplicationListUpdatedEvent {
	}

	/**
	 * Handled by onUpdateApplicationList; the vehicle is passed to each provider and each new
	 * listing.
	 */
	public static class UpdateApplicationListEvent {
		private final Vehicle vehicle;

		public UpdateApplicationListEvent(Vehicle vehicle) {
			this.vehicle = vehicle;
		}
	}

	private static final String PREFERENCES = "rhmi_applications";
	private static final String KEY_LAST_MEDIA_APP = "last_media_app";

	private final Application context;

	@Inject
	protected ConcurrencyManager concurrencyManager;
	@Inject
	protected IRemoteHMIConfig configuration;
	@Inject
	protected VehicleDataSubscriptionManager subscriptionManager;
	@Inject
	protected EventManager eventManager;

	/**
	 * Guarded by synchronizing on the map itself; updateApplicationList adds and updates entries,
	 * and only clear removes them.
	 */
	private final HashMap<String, RHMIApplicationListing> applications;
	/**
	 * Set while an app reports media use and cleared only when that same app stops;
	 * lastUsedMediaApp keeps the most recent id and is never reset to null here.
	 */
	private String activeMediaAppId;
	private String lastUsedMediaApp;
	private String applicationListXML;
	/**
	 * SHA-1 of applicationListXML, recomputed every time the XML is rebuilt.
	 */
	private String applicationListChecksum;

	@Inject
	public RHMIApplicationManager(Application context) {
		this.context = context;
		applications = new HashMap<String, RHMIApplicationListing>();

		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		lastUsedMediaApp = preferences.getString(KEY_LAST_MEDIA_APP, null);
		L.d("Restored last used media app: " + lastUsedMediaApp);

		// The map is still empty here, so the XML holds only the header and an empty
		// applicationList element.
		applicationListXML = createApplicationListXML();
		applicationListChecksum = Hash.sha1(applicationListXML);
	}

	public RHMIApplicationListing getApplicationById(String id) {
		synchronized (applications) {
			return applications.get(id);
		}
	}

	public void updateMediaAppState(RHMIApplicationListing application, boolean nowUseMediaNotSoundService) {
		synchronized (applications) {
			if (nowUseMediaNotSoundService) {
				activeMediaAppId = application.getId();
				lastUsedMediaApp = application.getId();
			} else {
				// Only the app currently marked active can clear the mark; a stop report from any
				// other app leaves it unchanged.
				if (application.getId().equals(activeMediaAppId)) {
					activeMediaAppId = null;
				}
			}

			// The id is persisted on both branches, even when it is unchanged; apply writes it
			// asynchronously.
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(KEY_LAST_MEDIA_APP, lastUsedMediaApp);
			editor.apply();
			L.d("Saved last used media app: " + lastUsedMediaApp);

			L.d("New media state: active=" + (activeMediaAppId == null ? "null" : activeMediaAppId) + ", last="
					+ (lastUsedMediaApp == null ? "null" : lastUsedMediaApp));

			// Rebuilt because the activeMediaApp and lastUsedMediaApp flags are part of the XML.
			applicationListXML = createApplicationListXML();
			applicationListChecksum = Hash.sha1(applicationListXML);
		}
	}

	public void clear() {
		synchronized (applications) {
			// Only connected listings are disconnected before the map is emptied.
			for (RHMIApplicationListing application : applications.values()) {
				if (application.isConnected()) {
					application.disconnect();
				}
			}
			applications.clear();
			applicationListXML = createApplicationListXML();
			applicationListChecksum = Hash.sha1(applicationListXML);
		}
	}

	private static String escapeXml(String s) {
		// Ampersands are replaced first so the entities produced for < and > are not escaped
		// again; quotes are left alone because the result only goes into element text.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String createApplicationListXML() {
		StringBuilder b = new StringBuilder();

		b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		b.append("<applicationList>\n");
		// A sorted copy follows compareTo, which puts unlabeled apps last; apps in state HIDDEN
		// are left out entirely.
		synchronized (applications) {
			List<RHMIApplicationListing> apps = new ArrayList<RHMIApplicationListing>(applications.values());
			Collections.sort(apps);

			for (RHMIApplicationListing application : apps) {
				if ("HIDDEN".equals(application.manifest.getState())) {
					continue;
				}

				b.append("<application>\n");
				b.append("<id>");
				b.append(application.getId());
				b.append("</id>\n");
				b.append("<name>");
				// String.valueOf turns a null label into the text null before escaping.
				b.append(escapeXml(String.valueOf(application.manifest.getLabel())));
				b.append("</name>\n");
				b.append("<signature>");
				b.append("<sig>");
				b.append(application.manifest.getSignature());
				b.append("</sig>");
				b.append("<signatureVersion>");
				b.append(application.manifest.getSignatureVersion());
				b.append("</signatureVersion>");
				b.append("</signature>\n");
				b.append("<state>");
				b.append(application.manifest.getState());
				b.append("</state>");
				b.append("<url>");
				// The URL is relative: the app id followed by /scxml.
				b.append(application.getId());
				b.append("/scxml");
				b.append("</url>\n");
				b.append("<content-version>");
				b.append(application.manifest.getChecksum());
				b.append("</content-version>");

				if (application.manifest.hasEntryPoint()) {
					String entryPoint = application.manifest.getEntryPoint();
					b.append("<entryPoint>");
					b.append(entryPoint);
					b.append("</entryPoint>\n");
					// Media flags are written only for the media entry point; e.g. with active id
					// a!A and last id b!B, app a!A gets activeMediaApp true and lastUsedMediaApp
					// false.
					if (entryPoint.equals("media")) {
						boolean isActiveMediaApp = application.getId().equals(activeMediaAppId);
						boolean isLastUsedMediaApp = application.getId().equals(lastUsedMediaApp);
						b.append("<activeMediaApp>");
						b.append(String.valueOf(isActiveMediaApp));
						b.append("</activeMediaApp>\n");
						b.append("<lastUsedMediaApp>");
						b.append(String.valueOf(isLastUsedMediaApp));
						b.append("</lastUsedMediaApp>\n");
					}
				}

				b.append("<logo etag=\"");
				// The etag is the icon object's hashCode, not a hash of the image data.
				b.append(application.icon.hashCode());
				b.append("\">");
				b.append("/logo:");
				b.append(application.getId());
				b.append("</logo>\n");

				if (application.manifest.hasDrawers()) {
					// Drawer and mini-app fragments are appended verbatim from the manifest,
					// without escaping.
					b.append(application.manifest.getDrawers());
				}

				if (application.manifest.hasMiniApps()) {
					b.append(application.manifest.getMiniApps());
				}

				if (application.manifest.hasListIcons()) {
					b.append("<mediaIcons>\n");

					// Walks the ListIcon constants in declaration order and emits only those the
					// manifest defines.
					for (RHMIApplicationManifest.ListIcon icon : RHMIApplicationManifest.ListIcon.values()) {
						if (application.manifest.hasListIcon(icon)) {
							b.append(icon.emitXML(application.getId(), application.manifest.getListIconChecksum(icon),
									application.manifest.getListIconPath(icon)));
						}
					}

					b.append("</mediaIcons>\n");
				}

				b.append("</application>\n");
			}
		}

		b.append("</applicationList>");

		return b.toString();
	}

	public String getApplicationsAsXML() {
		return applicationListXML;
	}

	public String getApplicationListChecksum() {
		return applicationListChecksum;
	}

	@Subscribe
	public void onUpdateApplicationList(UpdateApplicationListEvent event) {
		L.d("onUpdateApplicationList()");
		// Blocks the thread delivering the event until every provider's future has finished.
		List<RHMIApplicationManifest> manifests = fetchManifests(event.vehicle);
		updateApplicationList(manifests, event.vehicle);
		eventManager.post(new ApplicationListUpdatedEvent());
	}

	private List<RHMIApplicationManifest> fetchManifests(Vehicle vehicle) {
		List<Future<RHMIApplicationManifest>> manifestsFutures = new ArrayList<Future<RHMIApplicationManifest>>();
		for (RHMIApplicationProvider applicationProvider : configuration.getApplicationProviders()) {
			manifestsFutures.add(concurrencyManager.submit(new RHMIApplicationProviderCallable(applicationProvider,
					context, vehicle)));
		}

		List<RHMIApplicationManifest> manifests = new ArrayList<RHMIApplicationManifest>();
		// Futures are awaited in provider order; a provider that fails, is interrupted or returns
		// null is skipped, so the result can be shorter than the provider list.
		for (Future<RHMIApplicationManifest> manifestsFuture : manifestsFutures) {
			try {
				RHMIApplicationManifest manifest = manifestsFuture.get();
				if (manifest != null) {
					manifests.add(manifest);
				}
			} catch (InterruptedException e) {
				L.w(e, "Getting manifest has been interrupted");
			} catch (ExecutionException e) {
				L.w(e, "Exception occurred during getting manifest");
			}
		}

		return manifests;
	}

	private void updateApplicationList(List<RHMIApplicationManifest> manifests, Vehicle vehicle) {
		synchronized (applications) {
			for (RHMIApplicationManifest manifest : manifests) {

				// A listing is built for every manifest, including its icon and permission
				// lookups, just to get its id. For an id already present, only its vehicle and
				// manifest are copied into the stored listing and the new one is dropped.
				RHMIApplicationListing application = new RHMIApplicationListing(context, manifest, vehicle, this,
						subscriptionManager);

				// No id is removed here, so apps missing from the latest manifests stay listed
				// until clear.
				if (applications.containsKey(application.getId()) == false) {
					applications.put(application.getId(), application);
				} else {
					applications.get(application.getId()).updateFrom(application);
				}

				L.d("Received registration for application: %s", application.getId());
			}

			// Rebuilt inside the lock; createApplicationListXML takes it again, which is reentrant.
			applicationListXML = createApplicationListXML();
			applicationListChecksum = Hash.sha1(applicationListXML);
		}
	}

}
