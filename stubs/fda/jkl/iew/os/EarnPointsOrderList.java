// Stand-in for the ad SDK's list of earned-points orders; the stand-in earns no points, so it carries none.
package fda.jkl.iew.os;

public class EarnPointsOrderList {
}
