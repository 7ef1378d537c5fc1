// Stand-in for Material Components' FabTransformationBehavior, which no registry reached here
// serves. RevealEndListener only takes it as a constructor argument, so it has no members.
package com.google.android.material.transformation;

public class FabTransformationBehavior {
}
