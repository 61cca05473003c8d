// Stand-in for the banner-ad SDK's view, which no registry serves: it shows no ad.
package com.ad_stir;

import android.content.Context;
import android.view.View;

public class AdstirView extends View {

	public AdstirView(Context context, String media, int spot) {
		super(context);
	}
}
