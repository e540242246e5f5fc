/*
 * Binds a list of SliderLocation items to show_items rows in a RecyclerView. The constructor
 * stores the list itself, so later changes to it show through getItemCount and onBindViewHolder.
 * Each bind starts a Picasso image load into the row and sets three text views. When the load
 * succeeds, the row's adapter position at that moment decides whether Slider.ShowAd runs. A failed
 * load calls Slider.ShowError.
 */
package the.semicolon.geantmarketpromotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowLocationAdapter extends RecyclerView.Adapter<ShowLocationAdapter.ShowLocationViewHolder> implements View.OnClickListener {
    private List<SliderLocation> sliderLocations;
    private Context mContext;
    private static final int showpage = 0;
    private static final int showad = 1;

    public ShowLocationAdapter(List<SliderLocation> sliderLocations) {
        this.sliderLocations = sliderLocations;
    }

    @Override
    public ShowLocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ShowLocationViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.show_items,
                        viewGroup,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(ShowLocationViewHolder showLocationViewHolder, int i) {
        // i is the position RecyclerView binds; the list is read at that index with no bounds
        // check of its own.
        showLocationViewHolder.setSliderData(sliderLocations.get(i));
    }

    @Override
    public int getItemCount() {
        return sliderLocations.size();
    }

    @Override
    public void onClick(View view) {
    }

    static class ShowLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView kbvLocation;
        private TextView textTitle;
        private TextView textLocation;
        private TextView textStarRating;
        private Object mContext;

        ShowLocationViewHolder(View itemView) {
            super(itemView);
            kbvLocation = itemView.findViewById(R.id.showkbvlocation);
            textTitle = itemView.findViewById(R.id.showtextTitle);
            textLocation = itemView.findViewById(R.id.showtextLocation);
            textStarRating = itemView.findViewById(R.id.showtextStarRating);

            // The click listener only reads the position and discards it, so a tap on a row has no
            // effect.
            itemView.setOnClickListener(v -> getAdapterPosition());
        }

        void setSliderData(SliderLocation sliderLocation) {
            // fit defers loading until the ImageView is measured. The placeholder shows until
            // then, and the error drawable replaces it on failure.
            Picasso.get().load(sliderLocation.imageUrl).error(R.drawable.error).placeholder(R.drawable.loading).fit().into(kbvLocation, new Callback() {
                @Override
                public void onSuccess() {
                    // The position is read when the image arrives, not at bind time. Only rows at
                    // positions 6, 12 and 20 trigger an ad, and each does so every time its image
                    // loads again after recycling.
                    if (getAdapterPosition() == 6) {
                        Slider.ShowAd();
                    } else if (getAdapterPosition() == 12){
                        Slider.ShowAd();
                    } else if (getAdapterPosition() == 20){
                        Slider.ShowAd();
                    }
                }

                @Override
                public void onError(Exception e) {
                    Slider.ShowError();
                }
            });
            textTitle.setText(sliderLocation.title);
            textLocation.setText(sliderLocation.location);
            // String.valueOf also accepts a null and renders it as the text "null" instead of
            // throwing.
            textStarRating.setText(String.valueOf(sliderLocation.starRating));
        }
    }
}
