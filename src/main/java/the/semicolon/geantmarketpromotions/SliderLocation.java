/*
 * Plain holder for one slide's image URL, title, location and rating text.
 */
package the.semicolon.geantmarketpromotions;

public class SliderLocation {
    public String imageUrl;
    public String title;
    public String location;
    public String starRating;
}
