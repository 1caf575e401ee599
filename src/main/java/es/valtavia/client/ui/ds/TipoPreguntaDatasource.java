/*
 * Serves question types to SmartGWT components from the remote questions service, using the
 * clientCustom protocol so the datasource builds no HTTP request itself. The constructor declares
 * the fields, transformRequest sends each operation to its handler, and each handler completes the
 * request later through processResponse with the captured requestId. Fetch lists all types without
 * criteria, add and update share one save path, and remove deletes by id. Failures come back with
 * STATUS_FAILURE and a short message in "data".
 */
package es.valtavia.client.ui.ds;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import es.valtavia.shared.dto.TipoPregunta;
import es.valtavia.shared.services.PreguntasServiceAsync;

import java.util.List;

public class TipoPreguntaDatasource extends DataSource {

	/**
	 * Async proxy created once per datasource; every handler sends its call through it.
	 */
	private PreguntasServiceAsync preguntasService = PreguntasServiceAsync.Util
			.getInstance();

	public TipoPreguntaDatasource() {

		// With clientCustom the datasource sends nothing itself, so each request must be answered
		// from transformRequest's handlers via processResponse.
		setDataProtocol(DSProtocol.CLIENTCUSTOM);
		setDataFormat(DSDataFormat.CUSTOM);
		setClientOnly(false);

		DataSourceField idField = new DataSourceIntegerField("id");
		idField.setPrimaryKey(true);
		idField.setHidden(true);
		addField(idField);

		// Code is limited to 5 characters and name to 128, and both are made required below, while
		// descripcion is optional up to 2000.
		DataSourceField codigoField = new DataSourceTextField("codigo",
				"Código", 5, true);

		DataSourceField nombreField = new DataSourceTextField("nombre",
				"Nombre", 128, true);

		DataSourceField descripcionField = new DataSourceTextField(
				"descripcion", "Descripción", 2000, false);

		DataSourceField versionField = new DataSourceIntegerField("version");
		versionField.setHidden(true);

		codigoField.setRequired(true);
		addField(codigoField);

		nombreField.setRequired(true);
		addField(nombreField);

		addField(descripcionField);

		addField(versionField);
	}

	/**
	 * One success response is prepared per request, its clientContext is copied back, and the
	 * handler for the operation fills and completes it; other operation types get no handler.
	 */
	@SuppressWarnings("fallthrough")
	@Override
	protected Object transformRequest(DSRequest request) {

		final String requestId = request.getRequestId();
		final DSResponse response = new DSResponse();
		response.setAttribute("clientContext", request
				.getAttributeAsObject("clientContext"));
		response.setStatus(DSResponse.STATUS_SUCCESS);

		switch (request.getOperationType()) {
		case FETCH:
			executeFetch(requestId, response, request);
			break;
		case ADD:
			executeAdd(requestId, request, response);
			break;
		case UPDATE:
			executeUpdate(requestId, request, response);
			break;
		case REMOVE:
			executeRemove(requestId, response, request);
			break;
		default:
			break;
		}

		return request.getData();
	}

	/**
	 * Removes a type by the record's "id", read as int and widened to Long; success returns the
	 * prepared, empty success response.
	 */
	private void executeRemove(final String requestId, final DSResponse response, DSRequest request) {
		
		Log.debug("execute remove");
		
		Record r = new Record(request.getData());
		int id = r.getAttributeAsInt("id");
		
		preguntasService.eliminaTipoPregunta(new Long(id), new AsyncCallback<Void>(){

			public void onSuccess(Void result) {

				processResponse(requestId, response);
			}

			public void onFailure(Throwable caught) {
				response.setAttribute("data", "Error al eliminar");
				response.setStatus(DSResponse.STATUS_FAILURE);
				processResponse(requestId, response);
	
			}
		});
		
		
	}

	/**
	 * Ignores the request criteria: every call fetches the full list of types. Example: 4 types
	 * give 4 ListGridRecords and totalRows 4, so the list arrives as one page.
	 */
	private void executeFetch(final String requestId,
			final DSResponse response, DSRequest request) {

		preguntasService
				.obtenerTiposPregunta(new AsyncCallback<List<TipoPregunta>>() {

					public void onSuccess(List<TipoPregunta> result) {
						if (result != null) {				
							Record[] tipos = new Record[result.size()];
							for ( int i = 0; i < result.size(); i++) {
								
								Log.debug("Nº tipos: "+result.size());
								
								tipos[i] = new ListGridRecord();
								// id and version are dereferenced with intValue, so each
								// TipoPregunta needs both to be non-null.
								tipos[i].setAttribute("id", result.get(i).getId().intValue());
								tipos[i].setAttribute("version", result.get(i).getVersion().intValue());
								tipos[i].setAttribute("codigo", result.get(i).getCodigo());
								tipos[i].setAttribute("nombre", result.get(i).getNombre());
								tipos[i].setAttribute("descripcion", result.get(i).getDescripcion());
								
							}
							response.setData(tipos);
							response.setTotalRows(tipos.length);
							processResponse(requestId, response);
						} else {
							// A null list is logged and answered with zero rows, as an empty list is.
							Log.debug("sin resultados obteniendo los tipos");
							response.setData(new Record[0]);
							response.setTotalRows(0);
							processResponse(requestId, response);
						}
					}

					// Failures are logged and the request is answered as failed.
					public void onFailure(Throwable caught) {
						Log.debug("Error obteniendo tipos");
						response.setAttribute("data", "Error obteniendo tipos");
						response.setStatus(DSResponse.STATUS_FAILURE);
						processResponse(requestId, response);
					}

				});

	}

	/**
	 * Update reuses the save path; only the presence of id and version in the record distinguishes
	 * it.
	 */
	private void executeUpdate(final String requestId, DSRequest request,
			final DSResponse response) {
		Log.debug("update data");
		executeAdd(requestId, request, response);
	}

	/**
	 * Builds a TipoPregunta from the form values; id and version are copied only when present, so
	 * a record without them reaches the service with neither set.
	 */
	private void executeAdd(final String requestId, DSRequest request,
			final DSResponse response) {
		
		Log.debug("add tipo pregunta");

		Record r = new Record(request.getData());
		TipoPregunta p = new TipoPregunta();
		p.setNombre(r.getAttribute("nombre"));
		p.setDescripcion(r.getAttribute("descripcion"));
		p.setCodigo(r.getAttribute("codigo"));

		if (r.getAttribute("version") != null) {
			p.setVersion(r.getAttributeAsInt("version"));
		}

		if (r.getAttribute("id") != null) {
			p.setId(Long.valueOf(r.getAttributeAsString("id")));
		}

		preguntasService
				.actualizaTipoPregunta(p, new AsyncCallback<TipoPregunta>() {

					// The saved type is returned in full, with id and version from the service, so
					// bound components take the stored values rather than the submitted ones.
					public void onSuccess(TipoPregunta result) {
						// actualizamos el id y version en el data de respuesta
						Record r = new ListGridRecord();
						r.setAttribute("id", result.getId().intValue());
						r.setAttribute("version", result.getVersion().intValue());
						r.setAttribute("nombre", result.getNombre());
						r.setAttribute("descripcion", result.getDescripcion());
						r.setAttribute("codigo", result.getCodigo());
						response.setData(new Record[] { r });
						processResponse(requestId, response);
					}

					// On failure the request is answered as failed, with the message to show.
					public void onFailure(Throwable caught) {
						response.setAttribute("data", "Error al guardar");
						response.setStatus(DSResponse.STATUS_FAILURE);
						processResponse(requestId, response);

					}
				});
	}
}
