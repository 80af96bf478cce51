/*
 * Always returns the active crash-check implementation, whatever the configuration.
 */
package cn.evrirel.mmiconnect;

import cn.evrirel.mmiconnect.config.IMmiAppConfig;

public class HockeyCheckProvider {
    public IHockeyCheck getHockeyCheck(IMmiAppConfig config){
        return new HockeyCheckActiveWithoutLog(config);
    }
}
