/*
 * Picks one last known location across all enabled providers, returning null when the provider
 * list is null, no provider has a fix, or reading them raises a permission SecurityException.
 */
package com.belritra.barcodepicker.internal.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationHelper {

    public static Location getBestLastKnownLocation(Context context) {
        Location bestResult = null;

        LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> matchingProviders = locMan.getProviders(true);
        try {
            if(matchingProviders != null) {
                Criteria crit = new Criteria();
                crit.setAccuracy(Criteria.ACCURACY_FINE);

                for(String provider : matchingProviders) {
                    Location location = locMan.getLastKnownLocation(provider);
                    if(location != null) {
                        if(bestResult == null) {
                            bestResult = location;
                        } else {
                            // Accuracy is a radius, so a positive delta means the candidate is
                            // more precise; gaps under 50 count as equal, and missing accuracy on
                            // either side leaves 0 so time alone decides. E.g. best 100 and new 30
                            // give 70; best 40 and new 60 give 0; best 20 and new 100 give -80,
                            // dropping the candidate.
                            float accuracyDelta = 0;

                            if(bestResult.hasAccuracy() && location.hasAccuracy()) {
                                float newAccuracy = location.getAccuracy();
                                accuracyDelta = bestResult.getAccuracy() - newAccuracy;
                                if(Math.abs(accuracyDelta) < 50f) {
                                    accuracyDelta = 0;
                                }
                            }

                            // Equal timestamps count as newer, so on a tie the later provider in
                            // the list wins.
                            boolean newer = location.getTime() - bestResult.getTime() >= 0;
                            if(accuracyDelta >= 0 && newer) {
                                bestResult = location;
                            }
                        }
                    }
                }
            } else {
                return null;
            }
        } catch(SecurityException e) {
            return null;
        }

        return bestResult;
    }

}
