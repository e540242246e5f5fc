/*
 * Plain holder for a place's image URL, title, location and star rating.
 */
package the.semicolon.geantmarketpromotions;

public class ShowLocation {
    public String imageUrl;
    public String title;
    public String location;
    public String starRating;
}
