/*
 * Connects SmartGWT components to the remote theme service for the questions of one theme, with no
 * HTTP request of its own. The constructor declares the record fields and the clientCustom
 * protocol, and transformRequest picks a handler by operation type. Each handler calls the async
 * service and later completes the request through processResponse with the saved requestId. Fetch
 * needs a "tema" criterion. Add and update share one save path keyed by the theme taken from
 * "tema" or, failing that, "temaseleccionado", and remove needs both "id" and "tema". Every
 * failure is answered with STATUS_FAILURE and a short message in the response's "data" attribute.
 */
package es.valtavia.client.ui.ds;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.ValidatorType;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.services.TemaAsignaturaServiceAsync;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreguntasDatasource extends DataSource {

	/**
	 * Async proxy obtained once per datasource; all handlers send their calls through it, and its
	 * callbacks close over the pending requestId and response.
	 */
	private TemaAsignaturaServiceAsync temaAsignaturaService = TemaAsignaturaServiceAsync.Util
			.getInstance();

	/**
	 * The order in which fields are added is the default column and form order for bound
	 * components; hidden fields still travel in each record, so the handlers can read id, version
	 * and dates.
	 */
	@SuppressWarnings("deprecation")
	public PreguntasDatasource() {
		
		// validadores
		Validator required = new Validator();
		required.setType(ValidatorType.REQUIRED);
		
		// Integer primary key; the save path sends it to the service only when present, so a
		// record without id reaches the service with no id set.
		DataSourceField idField = new DataSourceIntegerField("id");
		idField.setPrimaryKey(true);
		idField.setHidden(true);

		// The four-argument form sets title, maximum length and required flag; the REQUIRED
		// validator below adds a second check on the same field.
		DataSourceField tituloField = new DataSourceTextField("titulo",
				"Título", 128, true);
		tituloField.setValidators(required);

		DataSourceField codigoField = new DataSourceTextField("codigo",
				"Código", 128, true);

		DataSourceField enunciadoField = new DataSourceTextField(
				"enunciado", "Enunciado", 2000, true);

		addField(idField);
		addField(codigoField);
		addField(tituloField);
		addField(enunciadoField);

		DataSourceTextField tipoPreguntaNombreField = new DataSourceTextField(
				"tipoPreguntaNombre", "Tipo Pregunta", 20, true);
		tipoPreguntaNombreField.setHidden(true);

		addField(tipoPreguntaNombreField);

		// Type chosen by the user, read by the save path as numeric text; it is given an empty
		// value map here, so it offers no entries of its own.
		DataSourceTextField tipoPreguntaIDField = new DataSourceTextField(
				"tipoPreguntaID", "Tipo pregunta", 20, true);
		
		Map<String,String> valueMap=new HashMap<String,String>();
		tipoPreguntaIDField.setValueMap(valueMap);
		
		addField(tipoPreguntaIDField);
		
		// Hidden copy of the type id: fetch fills it with the same value as tipoPreguntaID, and
		// the save reply sets it from the stored question.
		DataSourceTextField tipoPreguntaIDOriginalField = new DataSourceTextField(
				"tipoPreguntaIDOriginal", "");
		tipoPreguntaIDOriginalField.setHidden(true);
		addField(tipoPreguntaIDOriginalField);

		DataSourceFloatField dificultadField = new DataSourceFloatField(
				"dificultad", "Dificultad", 10, true);

		addField(dificultadField);

		DataSourceTextField palabrasClaveField = new DataSourceTextField(
				"palabrasClave", "Palabras clave", 1000, false);

		addField(palabrasClaveField);
		
		// Theme of the row, not editable by users; fetch copies it from the criteria and remove
		// needs it.
		DataSourceField temaField = new DataSourceIntegerField(
				"tema");
		temaField.setCanEdit(false);
		addField(temaField);
		
		// Fallback theme id that the save path uses when a record carries no "tema".
		DataSourceField temaSeleccionadoField = new DataSourceIntegerField(
				"temaseleccionado");
		temaSeleccionadoField.setCanEdit(false);
		addField(temaSeleccionadoField);

		DataSourceField versionField = new DataSourceIntegerField("version");
		versionField.setHidden(true);
		addField(versionField);

		DataSourceField fechaCreacionField = new DataSourceDateField(
				"fechaCreacion");
		fechaCreacionField.setHidden(true);
		DataSourceField fechaModificacionField = new DataSourceDateField(
				"fechaModificacion");
		fechaModificacionField.setHidden(true);
		addField(fechaCreacionField);
		addField(fechaModificacionField);

		// With clientCustom the datasource builds no network request, so every request must be
		// answered from transformRequest's handlers through processResponse.
		setDataProtocol(DSProtocol.CLIENTCUSTOM);
		setDataFormat(DSDataFormat.CUSTOM);
		setClientOnly(false);

	}

	/**
	 * Prepares one success response per request and lets the matching handler fill and complete
	 * it, possibly after this method has returned. clientContext is copied back so callers get
	 * their own context in the callback. Other operation types are passed over without a handler.
	 */
	@SuppressWarnings("fallthrough")
	@Override
	protected Object transformRequest(DSRequest request) {

		// The id ties the later processResponse call to this request; it is final so the callbacks
		// can capture it.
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
			executeRemove(requestId, request, response);
			break;
		default:
			break;
		}

		return request.getData();
	}

	/**
	 * Update goes through the same save path as add; the record's id and version are passed along,
	 * and nothing else marks it as an update.
	 */
	private void executeUpdate(final String requestId, DSRequest request,
			final DSResponse response) {

		Log.debug("update data");

		executeAdd(requestId, request, response);

	}

	/**
	 * Builds a Pregunta from the submitted record and saves it under a theme. Example: {tema:
	 * null, temaseleccionado: 7, titulo: "A"} gives tema "7" and a call to guardaPreguntaDeTema(7,
	 * p, ...); with both empty the service is never called.
	 */
	private void executeAdd(final String requestId, DSRequest request,
			final DSResponse response) {

		Log.debug("add data");

		Record r = new Record(request.getData());
		
		String tema = r.getAttributeAsString("tema");
		Integer temaSeleccionado = r.getAttributeAsInt("temaseleccionado");
		
		if (tema == null && temaSeleccionado != null) {
			tema = temaSeleccionado.toString();
		}
				
		// Without a theme nothing is saved and the request is answered as failed.
		if (tema != null) {
		
			Pregunta p = new Pregunta();
			p.setTitulo(r.getAttribute("titulo"));
			p.setCodigo(r.getAttributeAsString("codigo"));
			// tipoPreguntaID arrives as text and must be numeric; otherwise new Long throws
			// NumberFormatException before any service call.
			if (r.getAttributeAsString("tipoPreguntaID")!=null) {
				p.setTipoPreguntaID(new Long(r.getAttributeAsString("tipoPreguntaID")));
			}
			
			// An existing creation date is kept and only a new record gets the current time; the
			// modification date is reset to now on every save.
			Date fCreacion = r.getAttributeAsDate("fechaCreacion");
	
			p.setFechaCreacion(fCreacion != null ? fCreacion : new Date());
			p.setFechaModificacion(new Date());
	
			p.setEnunciado(r.getAttributeAsString("enunciado"));
			p.setPalabrasClave(r.getAttributeAsString("palabrasClave"));
			p.setDificultad(r.getAttributeAsFloat("dificultad"));
			if (r.getAttribute("version") != null) {
				p.setVersion(r.getAttributeAsInt("version"));
			}
			if (r.getAttribute("id") != null) {
				p.setId(Long.valueOf(r.getAttributeAsString("id")));
			}
	
			// The theme text is parsed to a Long, so a non-numeric "tema" throws before the call.
			temaAsignaturaService.guardaPreguntaDeTema(new Long(tema), p, new AsyncCallback<Pregunta>() {
	
				public void onSuccess(Pregunta result) {
					// actualizamos el id y version en el data de respuesta
					Record r = new Record();
					r.setAttribute("id", result.getId());
					r.setAttribute("version", result.getVersion());
					r.setAttribute("tipoPreguntaIDOriginal", result.getTipoPreguntaID());
					// Only id, version and the stored type id come back, so the client learns the
					// keys assigned on save; invalidating the cache makes bound components drop
					// their cached rows instead of relying on the submitted values.
					response.setData(new Record[] { r });
					response.setInvalidateCache(true);
					processResponse(requestId, response);
				}
	
				// On failure the request is answered as failed, with the message to show.
				public void onFailure(Throwable caught) {
					response.setAttribute("data", "Error al guardar");
					response.setStatus(DSResponse.STATUS_FAILURE);
					processResponse(requestId, response);
				}
			});
		} else {
			response.setAttribute("data", "Es necesario elegir un tema");
			response.setStatus(DSResponse.STATUS_FAILURE);
			processResponse(requestId, response);
		}
	}

	/**
	 * Removes the question from the theme named by the record's "tema"; both "id" and "tema" are
	 * read as int and widened to Long for the call. Success answers with the prepared, empty
	 * success response.
	 */
	private void executeRemove(final String requestId, DSRequest request,
			final DSResponse response) {

		Log.debug("remove data");

		Record r = new Record(request.getData());
		int id = r.getAttributeAsInt("id");
		int tema = r.getAttributeAsInt("tema");
		
		temaAsignaturaService.eliminaPreguntaTema(new Long(tema), new Long(id), new AsyncCallback<Void>() {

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
	 * Loads every question of one theme. Missing criteria, or criteria without "tema", are
	 * answered at once with zero rows and no service call.
	 */
	private void executeFetch(final String requestId,
			final DSResponse response, DSRequest request) {

		Criteria criteria = request.getCriteria();
		Integer temaId;
		if (criteria != null) {
			temaId = criteria.getAttributeAsInt("tema");
		} else {
			temaId = null;
		}
		
		Log.debug("obteniendo pregutnas de tema " + temaId);
		
        if (temaId != null) {
			temaAsignaturaService.obtenerPreguntasTema(new Long(temaId.intValue()), new AsyncCallback<List<Pregunta>>() {
	
				public void onSuccess(List<Pregunta> result) {
					if (result != null) {				
						// Each Pregunta becomes one ListGridRecord; its TipoPregunta, id and
						// version are dereferenced, so they must be non-null. Example: a list of 3
						// gives a 3-element array and totalRows 3, so the whole theme arrives as
						// one page.
						Record[] preguntas = new Record[result.size()];
						for ( int i = 0; i < result.size(); i++) {
							Log.debug("Nº preguntas: "+result.size());
	                        preguntas[i] = new ListGridRecord();
	                        preguntas[i].setAttribute("titulo", result.get(i).getTitulo());
	                        preguntas[i].setAttribute("tipoPreguntaNombre", result.get(i).getTipoPregunta().getNombre());
	                        preguntas[i].setAttribute("tipoPreguntaID", result.get(i).getTipoPregunta().getId().intValue());
	                        preguntas[i].setAttribute("tipoPreguntaIDOriginal", result.get(i).getTipoPregunta().getId().intValue());
	                        // tema comes from the fetch criteria, not from the question, so every
	                        // row of one fetch shares it.
	                        preguntas[i].setAttribute("tema", temaId);
	                        preguntas[i].setAttribute("id", result.get(i).getId().intValue());
	                        preguntas[i].setAttribute("version", result.get(i).getVersion().intValue());
	                        preguntas[i].setAttribute("enunciado", result.get(i).getEnunciado());
	                        preguntas[i].setAttribute("codigo", result.get(i).getCodigo());
	                        preguntas[i].setAttribute("dificultad", result.get(i).getDificultad());
	                        preguntas[i].setAttribute("palabrasClave", result.get(i).getPalabrasClave());
	                        preguntas[i].setAttribute("fechaCreacion", result.get(i).getFechaCreacion());
	                        preguntas[i].setAttribute("fechaModificacion", result.get(i).getFechaModificacion());
	                        // tipoPreguntaCodigo and preguntaId are not declared fields of this
	                        // datasource; they ride along on the record as extra attributes.
	                        preguntas[i].setAttribute("tipoPreguntaCodigo", result.get(i).getTipoPregunta().getId());
	                        preguntas[i].setAttribute("preguntaId", result.get(i).getId());
	                     				
						}
                        response.setData(preguntas);
                        response.setTotalRows(preguntas.length);
	                    processResponse(requestId, response);
	
					} else {
						// A null list shows an alert and is answered with zero rows, as an empty
						// list is.
						Window.alert("sin resultados");
						response.setData(new Record[] {});
						response.setTotalRows(0);
						processResponse(requestId, response);
					}
				}

				public void onFailure(Throwable caught) {
					Log.debug("Error obteniendo preguntas");
					response.setAttribute("data", "Error obteniendo preguntas");
					response.setStatus(DSResponse.STATUS_FAILURE);
					processResponse(requestId, response);
				}
	
			});

        } else {
            response.setData(new Record[] {});
            response.setTotalRows(0);
            processResponse(requestId, response);
         }

	}
}
