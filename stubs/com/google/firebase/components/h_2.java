// Stand-in for a shrunk library internal: a registrar that hands its components to the container.
package com.google.firebase.components;

import java.util.List;

public interface h_2 {
    List<d_2<?>> getComponents();
}
