/*
 * When the plaque view's close button is clicked, asks the agent to close the interstitial for the
 * PlaqueLoadListener's own param.
 */
package unnamed;

import com.brilavan.ad.nat.NativePlaqueView;

public class PlaqueCloseListener implements NativePlaqueView.CloseClickListener{
    public final PlaqueLoadListener loadListener;

    public PlaqueCloseListener(PlaqueLoadListener listener){
        loadListener = listener;
    }

    @Override
    public void closeClicked() {
        loadListener.agent.closeInterstitial(loadListener.param);
    }
}
