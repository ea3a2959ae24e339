/*
 * Reads its movie back from the arguments, under the load_datas string key that newInstance wrote,
 * and fills the views. It keeps the favourite button's label in step with the favourite records.
 * Records go through HomeExtraFragment.setRecord, whose first argument picks the favourites (true)
 * or the history (false), and whose last argument adds (true) or removes (false) the movie.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseFragment;

import com.android.abang.tv.R;
import com.bumptech.glide.Glide;
import com.linklib.utils.HostUtil;
import com.models.vod.datas.Movie_list;
import com.utils.AppMain;

import fragments.HomeExtraFragment;

/**
 * A movie's details: poster, name and information, and a button that adds it to or removes it
 * from the favourites. Opening it records the movie in the history.
 */
public class MovieDetailFragment extends BaseFragment {
    public Movie_list movie;
    public Button favButton;

    public static BaseFragment newInstance(Context context, Movie_list movie) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle bundle = new Bundle();
        // The key is a string resource, so newInstance and onCreateView must use the same one to
        // find the movie.
        bundle.putParcelable(context.getString(R.string.load_datas), movie);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        movie = requireArguments().getParcelable(getString(R.string.load_datas));
        View root = inflater.inflate(R.layout.movie_detail_fragment, container, false);
        ((TextView) root.findViewById(R.id.detail_name)).setText(movie.name);
        ((TextView) root.findViewById(R.id.detail_info)).setText(movie.info);
        if (movie.img != null && !movie.img.isEmpty()) {
            Glide.with(this).load(AppMain.makeDirectPlaybackUrl(movie.img, HostUtil.Ins().getCurDataHost()))
                    .into((ImageView) root.findViewById(R.id.detail_img));
        }
        HomeExtraFragment.setRecord(false, movie, true);
        favButton = root.findViewById(R.id.detail_fav);
        showFav();
        favButton.setOnClickListener(v -> {
            // The new state is the opposite of the state read from the records at click time, and
            // the label is then refreshed from the records again.
            HomeExtraFragment.setRecord(true, movie, !isFav());
            showFav();
        });
        // Focus is requested by posting, so it runs once the view is attached; a view not yet in
        // the window cannot take focus.
        favButton.post(favButton::requestFocus);
        return root;
    }

    public boolean isFav() {
        // Movies are matched by id alone, not by object identity, and each call scans the whole
        // favourites list.
        return HomeExtraFragment.getRecords(true).stream().anyMatch(m -> m.id == movie.id);
    }

    public void showFav() {
        favButton.setText(isFav() ? R.string.vod_fav_remove : R.string.vod_fav_add);
    }
}
