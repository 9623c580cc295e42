// Stand-in for the host: Serene Seasons' season state of a level.
package sereneseasons.api.season;

public interface ISeasonState {
    Season getSeason();
}
