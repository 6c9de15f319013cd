/*
 * ArrayAdapter that renders each Flower as a list_evoucher row, showing its instructions as text
 * and its photo, loaded by Picasso from imageBaseUrl, as a 300 by 200 image.
 */
package com.syvirio.santa.airport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvirio.santa.airport.model.Flower;
import com.squareup.picasso.Picasso;

import java.util.List;

public class adapter extends ArrayAdapter<Flower>{
    private Context context;
    private List<Flower> flowers;
    String imageBaseUrl="https://www.ride-service.example/voucher/";

    public adapter(Context context, int resId, List<Flower> objects) {
        super(context, resId, objects);
        this.context = context;
        this.flowers = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the ListView, not the inflater, adds the row to the parent.
        View row = inflater.inflate(R.layout.list_evoucher, parent, false);

        Flower flower = flowers.get(position);

        TextView textView = row.findViewById(R.id.instructions);
        textView.setText(flower.getInstructions());

        ImageView imageView = row.findViewById(R.id.img);
        // The URL is plain concatenation: a photo value of v1.png becomes imageBaseUrl followed by
        // v1.png; Picasso loads it off the UI thread and sets the image later.
        Picasso.with(getContext()).load(imageBaseUrl+flower.getPhoto())
                .resize(300,200) //resize the image to custom size
                .into(imageView);
        return row;
    }


}
