/*
 * Collects transition settings in a mutable Builder and turns them into a read-only
 * TransitionOptions when build is called. Callers get a Builder from newBuilder, set fields
 * directly or through the chaining setters, then call build. Each scalar value is read once at
 * that moment, so later builder changes don't reach an instance that is already built.
 */
package app.transition

import android.view.View
import androidx.annotation.AnimRes

class TransitionOptions private constructor(builder: Builder) {
    /**
     * Holds the builder's own list instance rather than a copy, so elements added to the builder
     * after build also appear here.
     */
    val sharedElements: List<Pair<View, String>> = builder.sharedElements
    val transition = builder.transition
    val enterAnim = builder.enterAnim
    val exitAnim = builder.exitAnim
    val popEnterAnim = builder.popEnterAnim
    val popExitAnim = builder.popExitAnim
    val transitionFlags = builder.transitionFlags
    val breadCrumbTitle = builder.breadCrumbTitle
    val breadCrumbShortTitle = builder.breadCrumbShortTitle
    val allowOverlap = builder.allowOverlap
    val primaryNavigation = builder.primaryNavigation


    class Builder {
        val sharedElements: MutableList<Pair<View,String>> = mutableListOf()
        /**
         * Animation ids and flags default to 0, and the strings default to null, when never set.
         */
        var transition = 0
        var enterAnim = 0
        var exitAnim = 0
        var popEnterAnim = 0
        var popExitAnim = 0
        var transitionFlags = 0
        var breadCrumbTitle: String? = null
        var breadCrumbShortTitle: String? = null
        var allowOverlap = false
        var primaryNavigation = false
            /**
             * Outside the builder, setPrimaryNavigation is the only way to change this flag.
             */
            private set

        fun setEnterExitAnim(@AnimRes enterAnim: Int, @AnimRes exitAnim: Int): Builder {
            this.enterAnim = enterAnim
            this.exitAnim = exitAnim
            return this
        }

        fun setAnimations(
            @AnimRes enterAnim: Int,
            @AnimRes exitAnim: Int,
            @AnimRes popEnterAnim: Int,
            @AnimRes popExitAnim: Int
        ): Builder {
            this.popEnterAnim = popEnterAnim
            this.popExitAnim = popExitAnim
            // The pop fields are set here, and the enter and exit pair is set by setEnterExitAnim,
            // which returns this same builder.
            return setEnterExitAnim(enterAnim, exitAnim)
        }

        /**
         * Marks whether these options belong to the primary navigation.
         *
         * @param primaryFragment true to mark the primary navigation.
         */
        fun setPrimaryNavigation(primaryFragment: Boolean) {
            // Unlike the other setters, this returns Unit, so it cannot be chained.
            primaryNavigation = primaryFragment
        }

        /**
         * Adds a shared element mapping.
         *
         * @param element A view paired with the transition name it is matched by.
         */
         fun addSharedElement(element: Pair<View, String>): Builder {
            sharedElements.add(element)
            return this
        }

        fun build() = TransitionOptions(this)
    }

    companion object {
        fun newBuilder() = TransitionOptions.Builder()
    }
}
