// Stand-in for the ad service's interstitial, which is not rebuilt here: it shows no ad and
// logs each request, naming the ad unit it stands for.
package valdano.com.modulegoogle.PLAdds;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PLAdInterstitial
{
    private final String ad_unit_id;

    public PLAdInterstitial(Context context, String ad_unit_id, Activity activity)
    {
        this.ad_unit_id = ad_unit_id;
    }

    public void displayInterstitial()
    {
        Log.i("PLAdInterstitial", "interstitial asked for " + ad_unit_id);
    }
}
