package com.mivorio.dev648448.app726206;

import android.content.Context;
import android.widget.Toast;

public class Market213825 {
    public void runIntent(final Context context) {
        final String subLink = context.getApplicationContext().getResources().getString(R.string.Market213825_sublink);

        // Handle Amazon first, then Samsung, leaving the default as Google Play
        if(DeviceCheck.isAmazonDevice()) {
            final String packageName = DeviceCheck.extractPackageName(subLink);
            // No package name means no link, so the user gets a short toast and no store event is
            // sent.
            if(packageName.length()>0) {
                final String amazonLink = "amzn://apps/"+packageName;
                final String webLink = "http://www.amazon.com/gp/mas/dl/"+packageName;
                DeviceCheck.openLink(context, amazonLink, webLink);
                AnalyticsTracker.sendCategorizedEvent("Market", amazonLink, null);
                AnalyticsTracker.sendSecondaryEvent("Market", "Amazon");
                AnalyticsTracker.pingTertiaryTracker();
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if(DeviceCheck.isSamsungDevice()) {
            final String samsungLink = DeviceCheck.getSamsungLink(context, subLink);
            // A null or empty link ends this branch without opening or a toast; a usable link is
            // used as both native and fallback link.
            if(samsungLink!=null && !samsungLink.equals("")) {
                final String webLink = samsungLink;
                DeviceCheck.openLink(context, samsungLink, webLink);
                AnalyticsTracker.sendCategorizedEvent("Market", samsungLink, null);
                AnalyticsTracker.sendSecondaryEvent("Market", "Samsung Apps");
                AnalyticsTracker.pingTertiaryTracker();
            }
        } else {
            final String googleLink = "market://"+subLink;
            String webLink = "http://play.google.com/store/";
            // The fallback path depends on the sub-link prefix: details? and developer? get apps/
            // inserted, dev? takes an https prefix that already ends in apps/, and others are
            // appended as they are; details?id=x ends store/apps/details?id=x.
            if(subLink.startsWith("details?")||subLink.startsWith("developer?")) {
                webLink += "apps/";
            } else if(subLink.startsWith("dev?")) {
                webLink = "https://play.google.com/store/apps/";
            }
            webLink += subLink;
            DeviceCheck.openLink(context, googleLink, webLink);
            AnalyticsTracker.sendCategorizedEvent("Market", googleLink, null);
            AnalyticsTracker.sendSecondaryEvent("Market", "Google Play");
            AnalyticsTracker.pingTertiaryTracker();
        }
        // Executed after all branches, even those that opened nothing, so each call records the
        // screen.
        AnalyticsTracker.sendScreenName("Market");
        AnalyticsTracker.touchTertiaryTracker();
    }
}
