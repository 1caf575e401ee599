package es.valtavia.client.ui;

import com.google.gwt.user.client.ui.SimplePanel;

/**
 * Zona de la pagina donde el gestor de actividades muestra la vista actual.
 */
public class RootOneWidget extends SimplePanel {
}
