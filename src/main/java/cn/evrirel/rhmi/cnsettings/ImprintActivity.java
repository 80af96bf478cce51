/*
 * Shows the localized imprint page by loading a language-specific HTML asset into the inherited
 * web view.
 */
package cn.evrirel.rhmi.cnsettings;

import cn.evrirel.rhmi.cnsettings.util.LanguageGetter;

public class ImprintActivity extends AbstractWebViewActivity {

	@Override
	protected String getUrl() {
		return "file:///android_asset/" + LanguageGetter.getLanguageFolder()
				+ "/impressum.html";
	}
}
