package de.evrirel.sdk.dynamichelp;

public final class R
{

  public static final class string
  {
    public final static int amc_alert_install_latest_play_services_button_cancel = 0x7f0a0017;
    public final static int amc_alert_install_latest_play_services_button_install = 0x7f0a0018;
    public final static int amc_alert_install_latest_play_services_message = 0x7f0a0019;
    public final static int amc_alert_install_latest_play_services_title = 0x7f0a001a;
    public final static int dh_zip_file_imprint_language_code = 0x7f0a0116;
  }

}
