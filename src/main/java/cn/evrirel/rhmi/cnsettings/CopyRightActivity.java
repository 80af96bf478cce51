package cn.evrirel.rhmi.cnsettings;

import cn.evrirel.rhmi.cnsettings.util.LanguageGetter;

public class CopyRightActivity extends AbstractWebViewActivity {

	@Override
	protected String getUrl() {
		return "file:///android_asset/" + LanguageGetter.getLanguageFolder()
				+ "/copyright.html";
	}
}
