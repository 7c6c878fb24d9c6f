/*
 * Identity customizer that returns each score as given; for example, 0.75 stays 0.75.
 */
package jp.co.pelvaza.ridual.r2.rating;

public class DefaultRatingScoreCustomizer implements RatingScoreCustomizer {

	public double customize(double score) {
		return score;
	}

}
