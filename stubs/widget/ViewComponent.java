// Stand-in for the ad SDK's view component type, which player/callback's PlayerView extends.
package widget;

public interface ViewComponent {
}
