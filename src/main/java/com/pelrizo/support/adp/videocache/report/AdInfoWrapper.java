/*
 * Collects app and creative details for one ad from a nested object and uploads them in a single
 * report call. The constructor walks from the ad through AdJsonHelper lookups of "a", "c" and "o"
 * and stores the node it reaches in adInfoTemp. Each getter then fetches the "M" child of that
 * node again and tries JSON fields in a fixed fallback order, returning the first non-blank value
 * or an empty string. Lookup failures, wrong types and missing JSON keys are caught and end in
 * that empty string rather than an exception. rewardReport gathers every value and sends it, and
 * the remaining AdInfoProvider methods delegate to the interface's DefaultImpls.
 */
package com.pelrizo.support.adp.videocache.report;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import sdk.core.ads.base.model.AdInteractionType;
import sdk.core.ads.base.model.entity.AdInfoModel;
import sdk.core.ads.base.model.info.AdFormType;
import sdk.core.ads.base.model.info.AdInfoProvider;
import sdk.core.ads.base.model.info.AdSourceType;
import app.adp.core.net.ApiClient;
import app.ad.screen.AdGroupProvider;
import app.ad.api.report.AdReportApi;
import sdk.core.ads.platform.util.AppInstallChecker;

public final class AdInfoWrapper implements AdInfoProvider {
  private final String adId;
  /**
   * Read only by the constructor walk and passed as the getters' argument; the getters ignore that
   * argument and read adInfoTemp instead.
   */
  private final Object ad;
  private final AdFormType adFormType;
  private final AdSourceType sourceType;

  /**
   * Null until the constructor walk reaches the "o" node, and every getter returns "" while it is
   * null. It is not final, so setAdInfoTemp can replace it, and getter calls made afterwards read
   * the new node.
   */
  private Object adInfoTemp;

  public AdInfoWrapper(Object ad, String adId,
      AdFormType adFormType, AdSourceType sourceType) {
    this.ad = ad;
    this.adId = adId;
    this.adFormType = adFormType;
    this.sourceType = sourceType;
    // Catching Throwable lets construction finish whatever the lookups throw, leaving adInfoTemp
    // null.
    try {
      // Walks ad -> "a" -> "c" -> "o" to reach the raw ad info object
      Object aNode;
      // The chain stops at the first null step, so a null ad or any missing node leaves adInfoTemp
      // unset.
      if (getAd() != null && (aNode = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("a", getAd())) != null) {
        Object cNode = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("c", aNode);
        if (cNode != null) {
          Object oNode = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("o", cNode);
          if (oNode != null) {
            setAdInfoTemp(oNode);
          }
        }
      }
    } catch (Throwable th) {
      // ad info stays unset
    }
  }

  /**
   * Reads the "video" field of the "M" node; only rewardReport calls it.
   */
  private final String getAdMaterial() {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          // The cast throws ClassCastException if the "M" node is not a JSONObject, and the catch
          // below turns that into "".
          String str = ((JSONObject) objKeyParent).optString("video");
          // optString gives "" for a missing key, and isBlank also rejects whitespace such as "
          // ", so both cases fall through to the empty return.
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }

  // Always empty for this ad source
  private final String getAdH5() {
    return "";
  }

  // Always empty for this ad source
  public final String getAdScheme() {
    return "";
  }

  /**
   * Passing null is harmless because getAdBundle reads adInfoTemp, not its argument. When no
   * bundle is found, isAppInstalled receives "", and the result comes from that checker.
   */
  public final int getGTAdType() {
    String adBundle = getAdBundle(null);
    return AppInstallChecker.INSTANCE.isAppInstalled(adBundle) ? 3
        : 4;
  }

  /**
   * Every getter is evaluated before the upload call, and each one walks the "M" node again on its
   * own.
   */
  public final void rewardReport(String action, String reportExtra, String reportTag) {
    String adCompany = getAdCompany(getAd());
    String adVersion = getAdVersion(getAd());
    String adBundle = getAdBundle(getAd());
    String adName = getAdName(getAd());
    String adDesc = getAdDesc(getAd());
    String adH5 = getAdH5();
    String adDownloadUrl = getAdDownloadUrl(getAd());
    String adMaterial = getAdMaterial();
    String adScheme = getAdScheme();
    String packageName = AdGroupProvider.INSTANCE.getApp()
        .getPackageName();
    // Download is chosen only when both values are non-empty; for example, bundle "a.b" with
    // pkgurl "" gives TYPE_APP_BROWSER. Both getters run again here instead of reusing adBundle
    // and adDownloadUrl.
    AdInteractionType actionType = !(getAdBundle(getAd())
        .length() == 0) && !(getAdDownloadUrl(getAd())
        .length() == 0)
        ? AdInteractionType.TYPE_APP_DOWNLOAD
        : AdInteractionType.TYPE_APP_BROWSER;
    String adId = getAdId();
    // getAdId() and the local adId hold the same value, sent in two argument positions. enqueue
    // gets no callback, so the call runs asynchronously and its result is not observed here.
    ApiClient.create(AdReportApi.class)
        .uploadAdReport(getAdId(), reportTag, getSourceType().getSourceName(), adId,
            action, String.valueOf(actionType.getCode()), packageName, 1,
            adDesc, adMaterial, adScheme, adDownloadUrl, adH5, adName, adBundle,
            adVersion, adCompany, reportExtra)
        .enqueue(null);
  }

  /**
   * Delegates to the interface default, as do getAdInfoModel, insertAdMaterialDb and the
   * getAppNameForKey family below.
   */
  public void updateSavePath(String str) {
    AdInfoProvider.DefaultImpls.updateSavePath(this, str);
  }

  @Override
  public Object getAd() {
    return ad;
  }

  @Override
  public AdFormType getAdFormType() {
    return adFormType;
  }

  @Override
  public String getAdId() {
    return adId;
  }

  @Override
  public AdInfoModel getAdInfoModel() {
    return AdInfoProvider.DefaultImpls.getAdInfoModel(this);
  }

  @Override
  public AdSourceType getSourceType() {
    return sourceType;
  }

  /**
   * The getAppNameForKey family goes through DefaultImpls, while this class's own getters use
   * AdJsonHelper.getAdAppNameForKeyAllParent.
   */
  @Override
  public Object getAppNameForKey(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKey(this, str, obj);
  }

  @Override
  public Object getAppNameForKeySup(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKeySup(this, str, obj);
  }

  @Override
  public Object getAppNameForKeySup5(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKeySup5(this, str, obj);
  }

  @Override
  public Object getAppNameForKeySup6(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKeySup6(this, str, obj);
  }

  @Override
  public Object getAppNameForKeySupSup(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKeySupSup(this, str, obj);
  }

  @Override
  public Object getAppNameForKeySupSupSup(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKeySupSupSup(this, str, obj);
  }

  @Override
  public Object getAppNameForKeySupSupSup3(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKeySupSupSup3(this, str, obj);
  }

  public Object getAppNameForKeyAllParent(String str, Object obj) {
    return AdInfoProvider.DefaultImpls.getAppNameForKeyAllParent(this, str, obj);
  }

  public void insertAdMaterialDb() {
    AdInfoProvider.DefaultImpls.insertAdMaterialDb(this);
  }

  /**
   * Accessors for the node resolved in the constructor; all getters depend on it.
   */
  public final Object getAdInfoTemp() {
    return adInfoTemp;
  }

  public final void setAdInfoTemp(Object obj) {
    adInfoTemp = obj;
  }

  /**
   * Tries ext.app_channel_info.author_name and then the top-level corporation_name.
   */
  @Override
  public String getAdCompany(Object obj) {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object adAppNameForKeyAllParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (adAppNameForKeyAllParent != null) {
          // getJSONObject throws JSONException when "ext" or "app_channel_info" is absent; the
          // catch moves on to the second attempt instead of failing.
          String str = ((JSONObject) adAppNameForKeyAllParent).getJSONObject("ext").getJSONObject("app_channel_info").optString("author_name");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object adAppNameForKeyAllParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (adAppNameForKeyAllParent != null) {
          // Reached when the first path threw or gave a blank value.
          String str = ((JSONObject) adAppNameForKeyAllParent).optString("corporation_name");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }

  /**
   * Tries ext.endcard_info.desc, then desc, txt and corporate_image_name. Because getAdName reads
   * corporate_image_name first, name and description can come out equal when the other three are
   * blank.
   */
  @Override
  public String getAdDesc(Object obj) {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).getJSONObject("ext")
              .getJSONObject("endcard_info").optString("desc");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).optString("desc");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          // The third fallback, used only when both "desc" lookups are blank or threw.
          String str = ((JSONObject) objKeyParent).optString("txt");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object adAppNameForKeyAllParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (adAppNameForKeyAllParent != null) {
          String str = ((JSONObject) adAppNameForKeyAllParent).optString("corporate_image_name");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }

  /**
   * Tries ext.applogo, then corporate_logo, then ext.endcard_info.img2; rewardReport does not use
   * this value.
   */
  @Override
  public String getAdIcon(Object obj) {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).getJSONObject("ext").optString("applogo");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).optString("corporate_logo");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          // A missing "endcard_info" here throws, and the catch below returns "".
          String str = ((JSONObject) objKeyParent).getJSONObject("ext")
              .getJSONObject("endcard_info").optString("img2");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }

  /**
   * Tries corporate_image_name first, then ext.app_channel_info.app_name.
   */
  @Override
  public String getAdName(Object obj) {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).optString("corporate_image_name");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object adAppNameForKeyAllParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (adAppNameForKeyAllParent != null) {
          String str = ((JSONObject) adAppNameForKeyAllParent).getJSONObject("ext")
              .getJSONObject("app_channel_info").optString("app_name");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }

  /**
   * Has a single source, ext.pkgurl, so any missing level returns "" and makes rewardReport pick
   * the browser type.
   */
  @Override
  public String getAdDownloadUrl(Object obj) {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).getJSONObject("ext").optString("pkgurl");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }

  /**
   * Tries top-level packagename, then ext.packagename, then ext.pkg_name. A missing "ext" throws
   * in the second step and skips it, and the third step throws too, giving "".
   */
  @Override
  public String getAdBundle(Object obj) {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).optString("packagename");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          // Differs from the previous attempt only in reading the key inside "ext".
          String str = ((JSONObject) objKeyParent).getJSONObject("ext").optString("packagename");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object adAppNameForKeyAllParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (adAppNameForKeyAllParent != null) {
          // Last fallback, under a differently spelled key.
          String str = ((JSONObject) adAppNameForKeyAllParent).getJSONObject("ext").optString("pkg_name");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }

  /**
   * Tries ext.app_channel_info.version_name, then ext.appvername.
   */
  @Override
  public String getAdVersion(Object obj) {
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          String str = ((JSONObject) objKeyParent).getJSONObject("ext")
              .getJSONObject("app_channel_info").optString("version_name");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // try the next field
    }
    try {
      Object adInfoTemp = getAdInfoTemp();
      if (adInfoTemp != null) {
        Object objKeyParent = AdJsonHelper.INSTANCE.getAdAppNameForKeyAllParent("M", adInfoTemp);
        if (objKeyParent != null) {
          // Reached when "app_channel_info" is missing or its version is blank; "ext" itself must
          // exist.
          String str = ((JSONObject) objKeyParent).getJSONObject("ext").optString("appvername");
          if (str != null && !StringsKt.isBlank(str)) {
            return str;
          }
        }
      }
    } catch (Throwable th) {
      // fall back to an empty value
    }
    return "";
  }
}
