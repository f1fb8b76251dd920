// Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime, not served
// by the registry): the holder of binding-adapter instances; the generated code here needs none of them.
package androidx.databinding;

public interface DataBindingComponent {
}
