/*
 * Supplies SliderLocation items as pages, inflated from slider_iterms, to the ViewPager2 in
 * Slider. Each holder looks up its views once. Binding copies one item's text into them and loads
 * its image with Picasso. A click on one of the first four pages opens Show with a click extra of
 * 1 to 4 for that position.
 */
package the.semicolon.geantmarketpromotions;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderLocationAdapter extends RecyclerView.Adapter<SliderLocationAdapter.SliderLocationViewHolder> implements View.OnClickListener {
    /**
     * Held as given and read for both the item count and binding.
     */
    private List<SliderLocation> sliderLocations;
    private Context mContext;

    public SliderLocationAdapter(List<SliderLocation> sliderLocations) {
        this.sliderLocations = sliderLocations;
    }

    static class SliderLocationViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle;
        private TextView textLocation;
        private TextView textStarRating;
        private ImageView kbvLocation;

        SliderLocationViewHolder(View itemView) {
            super(itemView);
            kbvLocation = itemView.findViewById(R.id.kbvlocation);
            textTitle = itemView.findViewById(R.id.textTitle);
            textLocation = itemView.findViewById(R.id.textLocation);
            textStarRating = itemView.findViewById(R.id.textStarRating);

            // The position is read when the click happens, so it matches the page shown now. The
            // third page, position 2, sends click 3. Any other position, including NO_POSITION
            // (-1) for an unbound holder, opens nothing.
            itemView.setOnClickListener((view) -> {
                        if(getAdapterPosition() == 0) {
                            Toast.makeText(view.getContext(), "Loading offer...", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(view.getContext(), Show.class);
                            intent.putExtra("click", "1");
                            view.getContext().startActivity(intent);
                        }

                        if(getAdapterPosition() == 1) {
                            Toast.makeText(view.getContext(), "Loading offer...", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(view.getContext(), Show.class);
                            intent.putExtra("click", "2");
                            view.getContext().startActivity(intent);
                        }

                        if(getAdapterPosition() == 2) {
                            Toast.makeText(view.getContext(), "Loading offer...", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(view.getContext(), Show.class);
                            intent.putExtra("click", "3");
                            view.getContext().startActivity(intent);
                        }

                        if(getAdapterPosition() == 3) {
                            Toast.makeText(view.getContext(), "Loading offer...", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(view.getContext(), Show.class);
                            intent.putExtra("click", "4");
                            view.getContext().startActivity(intent);
                        }
                    }
            );
        }

        void setSliderData(SliderLocation sliderLocation) {
            // Shows the loading drawable until the image arrives; fit scales the image to the
            // view's measured size.
            Picasso.get().load(sliderLocation.imageUrl).placeholder(R.drawable.loading).fit().into(kbvLocation);
            textTitle.setText(sliderLocation.title);
            textLocation.setText(sliderLocation.location);
            // String.valueOf turns a null rating into the text null.
            textStarRating.setText(String.valueOf(sliderLocation.starRating));
        }
    }

    @NonNull
    @Override
    public SliderLocationAdapter.SliderLocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached; the RecyclerView
        // attaches it.
        return new SliderLocationViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_iterms, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SliderLocationAdapter.SliderLocationViewHolder holder, int position) {
        // position runs from 0 to getItemCount minus one and indexes the list directly.
        holder.setSliderData(sliderLocations.get(position));
    }

    @Override
    public int getItemCount() {
        return sliderLocations.size();
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(v.getContext(), "position = " , Toast.LENGTH_SHORT).show();
    }
}
