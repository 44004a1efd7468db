/*
 * Feeds a grid of site icons, one ImageView per drawable id, from an icon array chosen once in the
 * constructor.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.constants.iConstants;

public class SitesAdapter extends BaseAdapter  implements iConstants {

	private Context context;
	private Integer[] iconIds;
	
	public SitesAdapter(Context context){
		this.context = context;
		// The redirect icon set is used only when the splash screen's "rd" setting contains "1"
		// and its redirectState is 1; the choice holds for the adapter's whole life.
		if (SplashScreenActivity.prefs.getString("rd").contains("1") && SplashScreenActivity.redirectState == 1)
		iconIds = REDIRECT_SITE_ICONS;
		else iconIds = DEFAULT_SITE_ICONS;
	}
	
	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so only positions tell items apart; getItem yields the drawable
		// id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is reused as it is, and only its image and scale type are reset; the
		// padding of 8 is in pixels.
		if(convertView == null){
			imageView = new ImageView(context);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setAdjustViewBounds(true);
		}else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(iconIds[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
	
}
